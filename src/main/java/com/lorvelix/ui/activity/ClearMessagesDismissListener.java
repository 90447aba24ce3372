/*
 * Closes the clear-history dialog without deleting any messages; the dialog comes from the
 * settings activity.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class ClearMessagesDismissListener implements View.OnClickListener {

    final SettingActivity activity;

    ClearMessagesDismissListener(SettingActivity act) {
        activity = act;
    }

    public void onClick(View v) {
        activity.clearHistoryDialog.dismiss();
    }

}
