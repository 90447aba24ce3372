/*
 * Result callback for a LoadMessagesTask: it hands a response, together with the index given at
 * construction, to GroupMsgListUpdater on the activity's UI thread; errors and cancellation do
 * nothing.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class GroupMsgListCallback implements ResultCallback {
    final GroupMsgActivity.LoadMessagesTask parent;
    final int index;

    GroupMsgListCallback(GroupMsgActivity.LoadMessagesTask parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public void onResp(Object obj) {
        parent.activity.runOnUiThread(new GroupMsgListUpdater(this, obj));
    }

    @Override
    public void onError(Object obj) {
    }

    @Override
    public void onCancel() {
    }
}
