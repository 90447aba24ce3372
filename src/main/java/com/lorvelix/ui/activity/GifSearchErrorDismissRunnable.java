/*
 * Closes the search progress dialog on the UI thread after a gif search reports an error.
 */
package com.lorvelix.ui.activity;

class GifSearchErrorDismissRunnable implements Runnable{
    final GifSearchGifsCallback callback;

    GifSearchErrorDismissRunnable(GifSearchGifsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissProgressDialog();
    }
}
