/*
 * Second step of the background save: handles the update request result and posts success, failure
 * or cancel work to the activity's mHandler, carrying the saved URL.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class UpdateBackgroundCallback implements ResultCallback {
    final SetBackgroundCallback parent;
    final String url;

    UpdateBackgroundCallback(SetBackgroundCallback parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public void onResp(Object result) {
        // Only the success path checks mHandler for null; when it is null the success UI update is
        // skipped.
        if (parent.activity.mHandler != null) {
            parent.activity.mHandler.post(new UpdateBackgroundSuccessTask(this));
        }
    }

    @Override
    public void onError(Object data) {
        parent.activity.mHandler.post(new UpdateBackgroundFailedTask(this));
    }

    @Override
    public void onCancel() {
        parent.activity.mHandler.post(new UpdateBackgroundCancelTask(this));
    }
}
