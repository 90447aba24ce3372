package com.lorvelix.ui.activity;

import com.lorvelix.protocol.model.QdError;
import com.lorvelix.utils.ErrorMessages;

class LoginOverseasFailTask implements Runnable {

    final LoginOverseasRespCallback holder;
    final Object error;

    LoginOverseasFailTask(LoginOverseasRespCallback holder, Object error) {
        this.holder = holder;
        this.error = error;
    }

    @Override
    public void run() {
        // Turns loading off and shows the error as the phone login does (LoginErrorTask): the ban
        // dialog for 1018, nothing for 1000, the login message of any other code.
        holder.owner.activity.setLoading(false);
        int errorId = error instanceof QdError ? ((QdError) error).errorId : (Integer) error;
        if (errorId == 1018) {
            holder.owner.activity.showBanDialog(((QdError) error).expireIn, false);
        } else if (errorId != 1000) {
            holder.owner.activity.showAlertDialog(ErrorMessages.toLoginErrorResId(errorId));
        }
    }
}
