/*
 * Result callback that, on a response, queues GroupBlackUpdater on GroupMsgActivity's UI thread;
 * errors and cancellation do nothing, so the screen stays as it was.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class GroupBlackCallback implements ResultCallback {
    final GroupMsgActivity activity;

    GroupBlackCallback(GroupMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object obj) {
        activity.runOnUiThread(new GroupBlackUpdater(this));
    }

    @Override
    public void onError(Object obj) {
    }

    @Override
    public void onCancel() {
    }
}
