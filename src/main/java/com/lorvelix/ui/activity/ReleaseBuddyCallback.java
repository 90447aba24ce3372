/*
 * Receives the delete-buddy result started by ReleaseBuddyClickListener and posts a success,
 * failure or cancel task to the activity's mHandler, reaching the activity through the listener.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class ReleaseBuddyCallback implements ResultCallback {
    final ReleaseBuddyClickListener listener;

    ReleaseBuddyCallback(ReleaseBuddyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResp(Object result) {
        listener.activity.mHandler.post(new ReleaseBuddySuccessTask(this));
    }

    @Override
    public void onError(Object data) {
        listener.activity.mHandler.post(new ReleaseBuddyFailedTask(this));
    }

    @Override
    public void onCancel() {
        listener.activity.mHandler.post(new ReleaseBuddyCancelTask(this));
    }
}
