/*
 * Cancel handler for the delete-buddy dialog: dismisses deleteBuddyDialog when it exists and keeps
 * the reference, doing nothing when it is null.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class DismissSecondDialogClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    DismissSecondDialogClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.deleteBuddyDialog != null) {
            activity.deleteBuddyDialog.dismiss();
        }
    }
}
