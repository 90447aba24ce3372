/*
 * Reports a phone login failure on the UI thread. The error is either a QdError or a boxed Integer
 * code, and loading is turned off in both cases.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.protocol.model.QdError;
import com.lorvelix.utils.ErrorMessages;

class LoginErrorTask implements Runnable {

    final LoginRespCallback holder;
    final Object error;

    LoginErrorTask(LoginRespCallback holder, Object error) {
        this.holder = holder;
        this.error = error;
    }

    @Override
    public void run() {
        if (error instanceof QdError) {
            QdError qdError = (QdError) error;
            int errorId = qdError.errorId;
            holder.holder.loginActivity.setLoading(false);
            // Code 1018 opens the ban dialog with the error's expiry, 1000 shows nothing, and any
            // other code shows its login message.
            if (errorId == 1018) {
                holder.holder.loginActivity.showBanDialog(qdError.expireIn, false);
            } else if (errorId != 1000) {
                holder.holder.loginActivity.showAlertDialog(ErrorMessages.toLoginErrorResId(errorId));
            }
        } else {
            // Any error that is not a QdError must be an Integer; on this path 1018 gets the
            // ordinary alert, since there is no expiry.
            int errorId = (Integer) error;
            holder.holder.loginActivity.setLoading(false);
            if (errorId != 1000)
                holder.holder.loginActivity.showAlertDialog(ErrorMessages.toLoginErrorResId(errorId));
        }
    }
}
