/*
 * Runs on the main thread when an add-blacklist request is cancelled: closes the progress dialog
 * and shows the same failure toast an error does.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class AddBlacklistCancelTask implements Runnable {
    final AddBlacklistCallback callback;

    AddBlacklistCancelTask(AddBlacklistCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissProgressDialog();
        callback.activity.showToast(R.string.add_black_list_faileds);
    }
}
