/*
 * Main-thread response to a successful blacklist removal: closes the progress dialog and shows the
 * success toast, leaving the profile screen open.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class DeleteBlacklistSuccessTask implements Runnable {
    final DeleteBlacklistCallback callback;

    DeleteBlacklistSuccessTask(DeleteBlacklistCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissProgressDialog();
        callback.activity.showToast(R.string.delete_black_list_sucess);
    }
}
