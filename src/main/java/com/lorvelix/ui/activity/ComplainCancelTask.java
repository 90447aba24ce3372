/*
 * UI-thread handler for a cancelled complaint request; shows the same complain_failed alert that
 * an error does.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ComplainCancelTask implements Runnable {
    final ComplainCallback callback;

    ComplainCancelTask(ComplainCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showAlertDialog(R.string.complain_failed);
    }
}
