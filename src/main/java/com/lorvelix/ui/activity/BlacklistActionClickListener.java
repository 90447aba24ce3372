/*
 * Confirm handler for the blacklist dialog: action 0 sends the profile's targetJid to addBuddies,
 * and any other value sends it to removeBuddies.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.qdhuoxing.R;

import java.util.ArrayList;
import java.util.List;

class BlacklistActionClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    final int action;

    BlacklistActionClickListener(ProfileActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        activity.showProgressDialog(R.string.settting_blist_dialog_in);
        List<String> jids = new ArrayList<String>();
        // The request always carries a one-element list holding targetJid.
        jids.add(activity.targetJid);
        if (action == 0) {
            activity.addBuddies(jids);
        } else {
            activity.removeBuddies(jids);
        }
        // banDialog may be null, so the dismiss is guarded.
        if (activity.banDialog != null) {
            activity.banDialog.dismiss();
        }
    }
}
