/*
 * Closes the registration exit dialog on click but keeps the activity's reference to it, unlike
 * the exit listener, which also clears it.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class RegInfoDismissClickListener implements View.OnClickListener {

    final RegInfoActivity activity;

    RegInfoDismissClickListener(RegInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.exitDialog.dismiss();
    }
}
