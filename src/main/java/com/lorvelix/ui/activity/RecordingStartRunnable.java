/*
 * Runs on the UI thread after recording starts. It creates the progress animator on first use and
 * restarts it from the beginning. It then turns the torch on if that is the chosen flash mode.
 */
package com.lorvelix.ui.activity;

import android.hardware.Camera;

class RecordingStartRunnable implements Runnable {
    final RecordingStartListener listener;

    RecordingStartRunnable(RecordingStartListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.activity.progressAnimator == null) {
            listener.activity.initProgressAnimator();
        }
        // A run left over from an earlier recording is cancelled first, so the new run starts from
        // zero.
        if (listener.activity.progressAnimator.isRunning()) {
            listener.activity.progressAnimator.cancel();
        }
        listener.activity.progressAnimator.start();

        // The torch is switched on only once recording has started; other flash modes are not
        // touched here.
        if (listener.activity.flashMode == Camera.Parameters.FLASH_MODE_TORCH) {
            listener.activity.cameraView.setFlashLightMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
    }
}
