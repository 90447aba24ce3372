/*
 * Turns each outcome of a complaint request into a ProfileActivity alert on the UI thread; error
 * and cancel both end in the complain_failed message.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class ComplainCallback implements ResultCallback {
    final ProfileActivity activity;

    ComplainCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object result) {
        activity.postRunOnUiThread(new ComplainSuccessTask(this));
    }

    @Override
    public void onError(Object data) {
        activity.postRunOnUiThread(new ComplainFailedTask(this));
    }

    @Override
    public void onCancel() {
        activity.postRunOnUiThread(new ComplainCancelTask(this));
    }
}
