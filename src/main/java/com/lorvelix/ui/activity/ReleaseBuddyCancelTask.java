/*
 * Runs via mHandler when buddy deletion is cancelled: closes the progress dialog and shows the
 * release_buddy_falure alert, the same as an error.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ReleaseBuddyCancelTask implements Runnable {
    final ReleaseBuddyCallback callback;

    ReleaseBuddyCancelTask(ReleaseBuddyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.activity.dismissProgressDialog();
        callback.listener.activity.showAlertDialog(R.string.release_buddy_falure);
    }
}
