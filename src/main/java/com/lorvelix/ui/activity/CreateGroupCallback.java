/*
 * Receives the result of creating a group and moves both success and error onto the UI thread as
 * runnables; cancellation does nothing.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class CreateGroupCallback implements ResultCallback {
    final MainActivity activity;

    CreateGroupCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object data) {
        // The response is passed on unchanged, and GroupCreatedRunnable expects it to be the new
        // group id as a Long.
        activity.runOnUiThread(new GroupCreatedRunnable(this, data));
    }

    @Override
    public void onError(Object errorCode) {
        activity.runOnUiThread(new GroupCreateErrorRunnable(this));
    }

    @Override
    public void onCancel() {
    }
}
