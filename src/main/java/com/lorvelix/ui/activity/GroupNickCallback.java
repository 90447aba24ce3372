/*
 * Result callback for a group nickname change: success queues GroupNickSuccess and failure queues
 * GroupNickError on GroupNickActivity's UI thread, and both read the nick kept here; cancellation
 * does nothing.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class GroupNickCallback implements ResultCallback {
    final GroupNickActivity activity;
    final String nick;

    GroupNickCallback(GroupNickActivity groupNickActivity, String nick) {
        activity = groupNickActivity;
        this.nick = nick;
    }

    @Override
    public void onResp(Object obj) {
        activity.runOnUiThread(new GroupNickSuccess(this));
    }

    @Override
    public void onError(Object obj) {
        activity.runOnUiThread(new GroupNickError(this));
    }

    @Override
    public void onCancel() {
    }
}
