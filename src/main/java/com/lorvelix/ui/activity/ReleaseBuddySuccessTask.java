/*
 * Runs via mHandler after the buddy is deleted: closes the progress dialog, shows the success
 * toast, dismisses deleteBuddyDialog and finishes the profile activity.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ReleaseBuddySuccessTask implements Runnable {
    final ReleaseBuddyCallback callback;

    ReleaseBuddySuccessTask(ReleaseBuddyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.activity.dismissProgressDialog();
        callback.listener.activity.showToast(R.string.release_buddy_sucess);
        callback.listener.activity.deleteBuddyDialog.dismiss();
        callback.listener.activity.finish();
    }
}
