/*
 * Runs on the UI thread after an upload error: closes the progress dialog, then shows the error as
 * a toast.
 */
package com.lorvelix.ui.activity;

class GifAddLabelErrorRunnable implements Runnable{
    final GifAddLabelUploadCallback callback;
    final Object message;

    GifAddLabelErrorRunnable(GifAddLabelUploadCallback callback, Object message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.activity.dismissProgressDialog();
        // The message must be a String, or this cast throws.
        callback.activity.showToast((String) message);
    }
}
