/*
 * Confirm handler for deleting the buddy: shows a progress dialog, then asks UserRequester to
 * delete targetJid, with ReleaseBuddyCallback handling the outcome.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.group.UserRequester;
import com.lorvelix.qdhuoxing.R;

class ReleaseBuddyClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ReleaseBuddyClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgressDialog(R.string.release_buddy_process);
        UserRequester.getInstance().deleteBuddy(activity.targetJid, new ReleaseBuddyCallback(this));
    }
}
