/*
 * Shows the complain_failed alert on the result activity after a complaint is cancelled; the
 * complaint callback runs it on the UI thread.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ComplainCancelRunnable implements Runnable{
    final GifSearchResultComplainCallback callback;

    ComplainCancelRunnable(GifSearchResultComplainCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showAlertDialog(R.string.complain_failed);
    }
}
