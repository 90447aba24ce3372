/*
 * Close handler for the camera-settings dialog that appears when camera creation fails. It
 * dismisses the dialog if one exists, then finishes the activity in either case.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {
    final ShowSettingDialogRunnable runnable;

    DialogCloseClickListener(ShowSettingDialogRunnable r) {
        runnable = r;
    }

    @Override
    public void onClick(View v) {
        if (runnable.listener.activity.dialog != null) {
            runnable.listener.activity.dialog.dismiss();
        }
        runnable.listener.activity.finish();
    }
}
