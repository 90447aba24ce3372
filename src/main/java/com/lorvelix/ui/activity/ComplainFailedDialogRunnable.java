/*
 * Shows the complain_failed alert on an ImagePagerActivity; as a Runnable it can be posted to the
 * UI thread.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ComplainFailedDialogRunnable implements Runnable {
    final ImagePagerActivity activity;

    ComplainFailedDialogRunnable(ImagePagerActivity imagePagerActivity) {
        activity = imagePagerActivity;
    }

    @Override
    public void run() {
        activity.showAlertDialog(R.string.complain_failed);
    }
}
