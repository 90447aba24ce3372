/*
 * Shows the rename-success toast, returns the new name to the caller under group_name, and closes
 * GroupNickActivity.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.qdhuoxing.R;

class GroupRenameSuccess implements Runnable {
    final GroupRenameCallback callback;

    GroupRenameSuccess(GroupRenameCallback cb) {
        callback = cb;
    }

    @Override
    public void run() {
        callback.activity.showToast(R.string.rename_group_suc);
        Intent intent = new Intent();
        intent.putExtra("group_name", callback.name);
        // -1 equals Activity.RESULT_OK.
        callback.activity.setResult(-1, intent);
        callback.activity.finish();
    }
}
