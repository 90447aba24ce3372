/*
 * Turns off the camera view's flash light. RecordingEndListener runs it on the UI thread once a
 * kept recording has ended.
 */
package com.lorvelix.ui.activity;

import android.hardware.Camera;

class RecordingEndFlashOffRunnable implements Runnable {
    final RecordingEndListener listener;

    RecordingEndFlashOffRunnable(RecordingEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.cameraView.setFlashLightMode(Camera.Parameters.FLASH_MODE_OFF);
    }
}
