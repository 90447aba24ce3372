/*
 * UI-thread handler for a failed complaint request, showing the complain_failed alert dialog on
 * the profile screen.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ComplainFailedTask implements Runnable {
    final ComplainCallback callback;

    ComplainFailedTask(ComplainCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showAlertDialog(R.string.complain_failed);
    }
}
