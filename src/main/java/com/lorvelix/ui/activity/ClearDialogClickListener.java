/*
 * Closes the QR code dialog and nulls the activity's reference; it expects qrcodeDialog to be set
 * when clicked.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ClearDialogClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ClearDialogClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.qrcodeDialog.dismiss();
        activity.qrcodeDialog = null;
    }
}
