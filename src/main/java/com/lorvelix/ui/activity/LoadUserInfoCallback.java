/*
 * Routes the user-info request result to the UI thread: success applies the data through
 * ApplyUserInfoTask, error shows an alert, and cancellation is ignored.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class LoadUserInfoCallback implements ResultCallback {
    final ProfileActivity activity;

    LoadUserInfoCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(final Object info) {
        activity.postRunOnUiThread(new ApplyUserInfoTask(this, info));
    }

    @Override
    public void onError(Object data) {
        activity.postRunOnUiThread(new LoadUserInfoFailedTask(this));
    }

    @Override
    public void onCancel() {

    }
}
