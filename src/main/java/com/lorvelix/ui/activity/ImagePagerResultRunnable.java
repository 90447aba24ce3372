package com.lorvelix.ui.activity;

/**
 * Share request outcome (result), run on the UI thread: closes the progress dialog.
 */
class ImagePagerResultRunnable implements Runnable {
    final ImagePagerActivity activity;

    ImagePagerResultRunnable(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgressDialog();
        activity.showToast("分享成功");
    }
}
