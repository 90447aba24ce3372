package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.qdhuoxing.R;

/**
 * "Save" in the unsaved-changes dialog: uploads the blocked contacts, then the screen closes.
 */
class InviteContactListener implements View.OnClickListener {
    final InviteContactActivity activity;

    InviteContactListener(InviteContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        activity.hasChanges = false;
        activity.showProgressDialog(R.string.update_info_waiting);
        activity.uploadContacts(true);
    }
}
