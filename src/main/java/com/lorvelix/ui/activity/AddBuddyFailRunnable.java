/*
 * Last step of the failed add-buddy path: it leaves edit mode and shows the failure toast. Unlike
 * the success step, it does not check isDestroyed first.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class AddBuddyFailRunnable implements Runnable {
    final AddBuddyFailPoster poster;

    AddBuddyFailRunnable(AddBuddyFailPoster addBuddyFailPoster) {
        this.poster = addBuddyFailPoster;
    }

    @Override
    public void run() {
        this.poster.listener.activity.setEditMode(false);
        this.poster.listener.activity.showToast(R.string.add_buddy_req_failed);
    }
}
