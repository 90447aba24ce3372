/*
 * Start button of the contact limit dialog. It closes the dialog, turns loading on, and runs a new
 * UploadContactsTask with the mobile number as its only argument.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class RegUploadContactsStartClickListener implements OnClickListener {

    final RegUploadContactsActivity activity;

    RegUploadContactsStartClickListener(RegUploadContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.contactLimitDialog.dismiss();
        // A fresh inner-class task is created from the activity on each click.
        RegUploadContactsActivity.UploadContactsTask task = activity.new UploadContactsTask();
        activity.setLoading(true);
        task.execute(new String[] { activity.mobile });
    }

}
