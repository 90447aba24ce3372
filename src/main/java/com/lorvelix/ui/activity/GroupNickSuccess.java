/*
 * Shows the success toast, returns the new nick to the caller under group_nick, and closes
 * GroupNickActivity.
 */
package com.lorvelix.ui.activity;

import android.content.Intent;

import com.lorvelix.qdhuoxing.R;

class GroupNickSuccess implements Runnable {
    final GroupNickCallback callback;

    GroupNickSuccess(GroupNickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showToast(R.string.rename_group_suc);
        Intent intent = new Intent();
        intent.putExtra("group_nick", callback.nick);
        // -1 equals Activity.RESULT_OK.
        callback.activity.setResult(-1, intent);
        callback.activity.finish();
    }
}
