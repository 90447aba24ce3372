/*
 * Runs on mHandler when the background update fails and only closes the progress dialog, leaving
 * edit mode on.
 */
package com.lorvelix.ui.activity;

class UpdateBackgroundFailedTask implements Runnable {
    final UpdateBackgroundCallback callback;

    UpdateBackgroundFailedTask(UpdateBackgroundCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.parent.activity.dismissProgressDialog();
    }
}
