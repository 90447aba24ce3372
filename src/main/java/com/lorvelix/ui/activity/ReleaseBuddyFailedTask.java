/*
 * Runs via mHandler when buddy deletion fails: closes the progress dialog and shows the
 * release_buddy_falure alert while the profile stays open.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ReleaseBuddyFailedTask implements Runnable {
    final ReleaseBuddyCallback callback;

    ReleaseBuddyFailedTask(ReleaseBuddyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.activity.dismissProgressDialog();
        callback.listener.activity.showAlertDialog(R.string.release_buddy_falure);
    }
}
