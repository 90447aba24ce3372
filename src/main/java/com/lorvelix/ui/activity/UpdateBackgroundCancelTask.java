/*
 * Runs on mHandler when the background update is cancelled and only closes the progress dialog,
 * leaving edit mode on.
 */
package com.lorvelix.ui.activity;

class UpdateBackgroundCancelTask implements Runnable {
    final UpdateBackgroundCallback callback;

    UpdateBackgroundCancelTask(UpdateBackgroundCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.parent.activity.dismissProgressDialog();
    }
}
