/*
 * Closes the search progress dialog on the UI thread once a gif search returns a response.
 */
package com.lorvelix.ui.activity;

class GifSearchShowDismissRunnable implements Runnable{
    final GifSearchGifsCallback callback;

    GifSearchShowDismissRunnable(GifSearchGifsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissProgressDialog();
    }
}
