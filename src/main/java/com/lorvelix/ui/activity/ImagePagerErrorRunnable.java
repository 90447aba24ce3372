package com.lorvelix.ui.activity;

/**
 * Share request outcome (error), run on the UI thread: closes the progress dialog.
 */
class ImagePagerErrorRunnable implements Runnable {
    final ImagePagerActivity activity;

    ImagePagerErrorRunnable(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgressDialog();
        activity.showToast("分享失败");
    }
}
