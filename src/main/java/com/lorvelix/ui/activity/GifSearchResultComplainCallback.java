/*
 * Turns a complaint request's outcome into an alert on the UI thread: success shows complain_succ,
 * while error and cancel both show complain_failed through their own runnables.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class GifSearchResultComplainCallback implements ResultCallback {
    final GifSearchResultActivity activity;

    GifSearchResultComplainCallback(GifSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object o) {
        activity.runOnUiThread(new ComplainSuccessRunnable(this));
    }

    @Override
    public void onError(Object o) {
        activity.runOnUiThread(new ComplainFailedRunnable(this));
    }

    @Override
    public void onCancel() {
        activity.runOnUiThread(new ComplainCancelRunnable(this));
    }
}
