/*
 * Reports a share request's outcome with a fixed toast word for error, completion or cancellation;
 * neither the error details nor the response object are read.
 */
package com.lorvelix.ui.activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareUiListener implements IUiListener {

    final InviteFriendsActivity activity;

    ShareUiListener(InviteFriendsActivity activity) { this.activity = activity; }

    @Override
    public void onError(UiError e) {
        activity.showToast("UiError");
    }

    @Override
    public void onComplete(Object response) {
        activity.showToast("onComplete");
    }

    @Override
    public void onCancel() {
        activity.showToast("onCancel");
    }
}
