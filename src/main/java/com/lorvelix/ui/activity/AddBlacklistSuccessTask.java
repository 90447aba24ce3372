/*
 * Main-thread follow-up to a successful add-blacklist request: closes the progress dialog, shows
 * the success toast and then finishes the profile activity, leaving the screen.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class AddBlacklistSuccessTask implements Runnable {
    final AddBlacklistCallback callback;

    AddBlacklistSuccessTask(AddBlacklistCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissProgressDialog();
        callback.activity.showToast(R.string.add_black_list_sucess);
        callback.activity.finish();
    }
}
