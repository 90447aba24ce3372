/*
 * Runnable whose only action is to call pauseRecording on the held camera activity, the same as
 * CameraResetRunnable.
 */
package com.lorvelix.ui.activity;

class CameraRestartRunnable implements Runnable {
    final UGCCameraActivity activity;

    CameraRestartRunnable(UGCCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pauseRecording();
    }
}
