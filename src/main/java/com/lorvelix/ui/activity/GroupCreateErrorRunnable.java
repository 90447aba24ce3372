/*
 * Runs on the UI thread after a failed group creation, removes the progress dialog and shows the
 * default error alert; the error code is not used.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class GroupCreateErrorRunnable implements Runnable {
    final CreateGroupCallback owner;

    GroupCreateErrorRunnable(CreateGroupCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        owner.activity.dismissProgressDialog();
        owner.activity.showAlertDialog(R.string.error_default);
    }
}
