package com.lorvelix.ui.activity;

/**
 * Share request outcome (cancel), run on the UI thread: closes the progress dialog.
 */
class ImagePagerCancelRunnable implements Runnable {
    final ImagePagerActivity activity;

    ImagePagerCancelRunnable(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgressDialog();
    }
}
