/*
 * Runs on the main thread when an add-blacklist request reports an error, closing the progress
 * dialog and then showing the add_black_list_faileds toast.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class AddBlacklistFailedTask implements Runnable {
    final AddBlacklistCallback callback;

    AddBlacklistFailedTask(AddBlacklistCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissProgressDialog();
        callback.activity.showToast(R.string.add_black_list_faileds);
    }
}
