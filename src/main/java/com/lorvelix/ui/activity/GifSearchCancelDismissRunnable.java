/*
 * Closes the search progress dialog on the UI thread after a gif search is cancelled.
 */
package com.lorvelix.ui.activity;

class GifSearchCancelDismissRunnable implements Runnable{
    final GifSearchGifsCallback callback;

    GifSearchCancelDismissRunnable(GifSearchGifsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissProgressDialog();
    }
}
