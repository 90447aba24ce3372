/*
 * Closes the exit dialog of the contact-upload screen but leaves the field set, unlike the exit
 * listener, which nulls it.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class RegUploadContactsDismissClickListener implements View.OnClickListener {

    final RegUploadContactsActivity activity;

    RegUploadContactsDismissClickListener(RegUploadContactsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.exitDialog.dismiss();
    }
}
