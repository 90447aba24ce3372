/*
 * Runs on the main thread after camera creation fails. It builds the camera-settings dialog once
 * and shows it; its close button dismisses it and finishes the activity through
 * DialogCloseClickListener.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.DialogUtils;

class ShowSettingDialogRunnable implements Runnable {
    final CameraCreateCallback listener;

    ShowSettingDialogRunnable(CameraCreateCallback callback) {
        listener = callback;
    }

    @Override
    public void run() {
        // Because of the null check, a later failure reuses and shows the same dialog instead of
        // building a second one.
        if (listener.activity.dialog == null) {
            listener.activity.dialog = DialogUtils.generateDialog(listener.activity,
                    listener.activity.getResources().getString(R.string.verification_camera_setting),
                    new DialogCloseClickListener(this));
        }
        listener.activity.dialog.show();
    }
}
