/*
 * Cancel step of SaveLimitsCallback: it dismisses the progress dialog and shows the same network
 * failure toast as the error step.
 */
package com.lorvelix.ui.activity;

class PrivacyCancelRunnable implements Runnable {
    final SaveLimitsCallback callback;

    PrivacyCancelRunnable(SaveLimitsCallback saveLimitsCallback) {
        this.callback = saveLimitsCallback;
    }

    @Override
    public void run() {
        this.callback.activity.dismissProgressDialog();
        this.callback.activity.showToast("修改失败，请检查网络状况");
    }
}
