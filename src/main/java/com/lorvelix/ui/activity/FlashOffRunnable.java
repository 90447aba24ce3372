/*
 * Turns off the camera view's flash light. RecordingDeleteListener posts it to the UI thread when
 * a recording whose file is deleted ends.
 */
package com.lorvelix.ui.activity;

import android.hardware.Camera;

class FlashOffRunnable implements Runnable {
    final RecordingDeleteListener listener;

    FlashOffRunnable(RecordingDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.cameraView.setFlashLightMode(Camera.Parameters.FLASH_MODE_OFF);
    }
}
