/*
 * Shows the default error toast on GroupNickActivity after a failed rename; the activity stays
 * open.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class GroupRenameError implements Runnable {
    final GroupRenameCallback callback;

    GroupRenameError(GroupRenameCallback cb) {
        callback = cb;
    }

    @Override
    public void run() {
        callback.activity.showToast(R.string.error_default);
    }
}
