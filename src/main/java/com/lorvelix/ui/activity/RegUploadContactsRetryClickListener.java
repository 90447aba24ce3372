/*
 * Retry button of the contact limit dialog; it closes the dialog, then calls uploadContacts again.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class RegUploadContactsRetryClickListener implements OnClickListener {

    final RegUploadContactsActivity activity;

    RegUploadContactsRetryClickListener(RegUploadContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.contactLimitDialog.dismiss();
        activity.uploadContacts();
    }

}
