/*
 * Error step of SaveLimitsCallback: it dismisses the progress dialog and shows a toast asking the
 * user to check the network.
 */
package com.lorvelix.ui.activity;

class PrivacyErrorRunnable implements Runnable {
    final SaveLimitsCallback callback;

    PrivacyErrorRunnable(SaveLimitsCallback saveLimitsCallback) {
        this.callback = saveLimitsCallback;
    }

    @Override
    public void run() {
        this.callback.activity.dismissProgressDialog();
        this.callback.activity.showToast("修改失败，请检查网络状况");
    }
}
