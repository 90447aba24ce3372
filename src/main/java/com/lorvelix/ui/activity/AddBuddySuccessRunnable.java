/*
 * Last step of the successful add-buddy path: it leaves edit mode and shows the success toast.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class AddBuddySuccessRunnable implements Runnable {
    final AddBuddySuccessPoster poster;

    AddBuddySuccessRunnable(AddBuddySuccessPoster addBuddySuccessPoster) {
        this.poster = addBuddySuccessPoster;
    }

    @Override
    public void run() {
        // This runs after the one-second delay, so all UI work is skipped once the activity has
        // been destroyed.
        if (!this.poster.listener.activity.isDestroyed) {
            this.poster.listener.activity.setEditMode(false);
            this.poster.listener.activity.showToast(R.string.add_buddy_req_suc);
        }
    }
}
