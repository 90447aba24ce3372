/*
 * Closes the dialog held in logoutDialog without calling syncSettings or doing anything else.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class SettingDialogCancelListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingDialogCancelListener(SettingActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.logoutDialog.dismiss();
    }

}
