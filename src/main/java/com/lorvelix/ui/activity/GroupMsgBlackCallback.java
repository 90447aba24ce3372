/*
 * Result callback that, on a response, queues BlackBtnUpdater on GroupMsgActivity's UI thread so
 * that view changes happen there; errors and cancellation are ignored.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class GroupMsgBlackCallback implements ResultCallback {
    final GroupMsgActivity activity;

    GroupMsgBlackCallback(GroupMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object obj) {
        activity.runOnUiThread(new BlackBtnUpdater(this));
    }

    @Override
    public void onError(Object obj) {
    }

    @Override
    public void onCancel() {
    }
}
