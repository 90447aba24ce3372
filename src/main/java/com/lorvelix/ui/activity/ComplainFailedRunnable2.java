/*
 * Shows the complain_failed alert on an ImagePagerActivity, wrapped as a Runnable so it can be
 * posted.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ComplainFailedRunnable2 implements Runnable {
    final ImagePagerActivity activity;

    ComplainFailedRunnable2(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showAlertDialog(R.string.complain_failed);
    }
}
