package com.lorvelix.ui.activity;

import android.view.View;

/**
 * "Cancel" in the unsaved-changes dialog: leaves without saving.
 */
class InviteTipsDialogListener implements View.OnClickListener {
    final InviteContactActivity activity;

    InviteTipsDialogListener(InviteContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        activity.finish();
    }
}
