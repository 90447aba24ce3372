/*
 * Shows the complain_succ alert on the result activity once a complaint succeeds; the complaint
 * callback runs it on the UI thread.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ComplainSuccessRunnable implements Runnable{
    final GifSearchResultComplainCallback callback;

    ComplainSuccessRunnable(GifSearchResultComplainCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showAlertDialog(R.string.complain_succ);
    }
}
