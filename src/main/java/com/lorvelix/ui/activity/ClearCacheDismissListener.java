/*
 * Closes the clear-cache dialog and clears nothing; the dialog is read from the settings activity
 * at click time.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ClearCacheDismissListener implements View.OnClickListener {

    final SettingActivity activity;

    ClearCacheDismissListener(SettingActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.clearCacheDialog.dismiss();
    }

}
