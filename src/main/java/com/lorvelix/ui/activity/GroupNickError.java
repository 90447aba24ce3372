/*
 * Shows the default error toast on GroupNickActivity after a failed nickname change and leaves the
 * screen open.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class GroupNickError implements Runnable {
    final GroupNickCallback callback;

    GroupNickError(GroupNickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showToast(R.string.error_default);
    }
}
