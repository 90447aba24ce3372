/*
 * Cancel handler for the ban dialog: dismisses banDialog if it exists and otherwise does nothing;
 * the reference itself is kept.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
    final ProfileActivity activity;

    DismissDialogClickListener2(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.banDialog != null) {
            activity.banDialog.dismiss();
        }
    }
}
