/*
 * Shows the complain_succ alert on an ImagePagerActivity, wrapped as a Runnable so it can be
 * posted to the UI thread.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ComplainSuccessRunnable2 implements Runnable {
    final ImagePagerActivity activity;

    ComplainSuccessRunnable2(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showAlertDialog(R.string.complain_succ);
    }
}
