/*
 * Result callback for a group rename: success queues GroupRenameSuccess and failure queues
 * GroupRenameError on GroupNickActivity's UI thread, and both can reach the requested name;
 * cancellation is ignored.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class GroupRenameCallback implements ResultCallback {
    final GroupNickActivity activity;
    final String name;

    GroupRenameCallback(GroupNickActivity groupNickActivity, String name) {
        activity = groupNickActivity;
        this.name = name;
    }

    @Override
    public void onResp(Object obj) {
        activity.runOnUiThread(new GroupRenameSuccess(this));
    }

    @Override
    public void onError(Object obj) {
        activity.runOnUiThread(new GroupRenameError(this));
    }

    @Override
    public void onCancel() {
    }
}
