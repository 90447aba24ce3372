/*
 * Success step of SaveLimitsCallback: it only dismisses the progress dialog, with no toast.
 */
package com.lorvelix.ui.activity;

class DismissProgressRunnable implements Runnable {
    final SaveLimitsCallback callback;

    DismissProgressRunnable(SaveLimitsCallback saveLimitsCallback) {
        this.callback = saveLimitsCallback;
    }

    @Override
    public void run() {
        this.callback.activity.dismissProgressDialog();
    }
}
