/*
 * Shows the complain_failed alert on the result activity after a complaint request errors; the
 * complaint callback runs it on the UI thread.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ComplainFailedRunnable implements Runnable{
    final GifSearchResultComplainCallback callback;

    ComplainFailedRunnable(GifSearchResultComplainCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showAlertDialog(R.string.complain_failed);
    }
}
