/*
 * Confirms leaving the contact-upload screen. It dismisses the exit dialog, clears the activity's
 * reference to it and finishes the activity.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.emo.ChangeNotifier;

class RegUploadContactsExitClickListener implements View.OnClickListener {

    final RegUploadContactsActivity activity;

    RegUploadContactsExitClickListener(RegUploadContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        activity.exitDialog.dismiss();
        activity.exitDialog = null;

        if (ChangeNotifier.getInstance().hasNoListeners()){

        }

        activity.finish();
    }

}
