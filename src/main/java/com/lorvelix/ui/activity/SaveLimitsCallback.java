/*
 * Receives the result of saving privacy limits and moves the reply onto the UI thread with
 * runOnUiThread. Success only dismisses the progress dialog, while error and cancel also show a
 * failure toast.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class SaveLimitsCallback implements ResultCallback {
    final PrivacySelectActivity activity;

    SaveLimitsCallback(PrivacySelectActivity privacySelectActivity) {
        this.activity = privacySelectActivity;
    }

    @Override
    public void onResp(Object obj) {
        this.activity.runOnUiThread(new DismissProgressRunnable(this));
    }

    @Override
    public void onError(Object obj) {
        this.activity.runOnUiThread(new PrivacyErrorRunnable(this));
    }

    @Override
    public void onCancel() {
        this.activity.runOnUiThread(new PrivacyCancelRunnable(this));
    }
}
