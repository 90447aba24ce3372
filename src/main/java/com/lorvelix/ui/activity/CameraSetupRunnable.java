/*
 * Runnable that, when run, only asks the held camera activity to show its video tip.
 */
package com.lorvelix.ui.activity;

class CameraSetupRunnable implements Runnable {
    final UGCCameraActivity activity;

    CameraSetupRunnable(UGCCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showVideoTip();
    }
}
