/*
 * Main-thread response to a failed blacklist removal: closes the progress dialog and shows the
 * settting_blist_failed toast; isBlacklisted keeps its value.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class DeleteBlacklistFailedTask implements Runnable {
    final DeleteBlacklistCallback callback;

    DeleteBlacklistFailedTask(DeleteBlacklistCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissProgressDialog();
        callback.activity.showToast(R.string.settting_blist_failed);
    }
}
