/*
 * Main-thread response to a cancelled blacklist removal: closes the progress dialog and shows the
 * settting_blist_failed toast, the same as an error.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class DeleteBlacklistCancelTask implements Runnable {
    final DeleteBlacklistCallback callback;

    DeleteBlacklistCancelTask(DeleteBlacklistCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissProgressDialog();
        callback.activity.showToast(R.string.settting_blist_failed);
    }
}
