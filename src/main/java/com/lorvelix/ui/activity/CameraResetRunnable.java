/*
 * Runnable whose only action, when run, is to call pauseRecording on the held camera activity.
 */
package com.lorvelix.ui.activity;

class CameraResetRunnable implements Runnable {
    final UGCCameraActivity activity;

    CameraResetRunnable(UGCCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pauseRecording();
    }
}
