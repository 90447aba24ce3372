/*
 * Confirms the dialog held in logoutDialog: runs the activity's syncSettings first, then dismisses
 * the dialog.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class SettingDialogConfirmListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingDialogConfirmListener(SettingActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.syncSettings();
        activity.logoutDialog.dismiss();
    }

}
