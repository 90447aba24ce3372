/*
 * Result callback for the invite-code submission. A response and an error each post a Runnable
 * through MainThreadPoster so the activity is updated on the main thread; a cancel posts nothing.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.ui.tools.MainThreadPoster;

class RegInviteCodeCallback implements ResultCallback {

    final RegInviteCodeActivity activity;

    RegInviteCodeCallback(RegInviteCodeActivity activity) {
        this.activity = activity;
    }

    public void onResp(Object response) {
        MainThreadPoster.post(new RegInviteCodeSuccessRunnable(this));
    }

    public void onCancel() {
    }

    public void onError(Object error) {
        MainThreadPoster.post(new RegInviteCodeErrorRunnable(this));
    }
}
