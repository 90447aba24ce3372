/*
 * End-of-recording callback for a recording that is not kept. It posts FlashOffRunnable to turn
 * the flash off on the UI thread, clears recording, and deletes the file at videoPath if it
 * exists.
 */
package com.lorvelix.ui.activity;

import java.io.File;

import org.wysaid.view.CameraRecordGLSurfaceView;

class RecordingDeleteListener implements CameraRecordGLSurfaceView.EndRecordingCallback {
    final UGCCameraActivity activity;

    RecordingDeleteListener(UGCCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void endRecordingOK() {

        activity.runOnUiThread(new FlashOffRunnable(this));
        activity.recording = false;
        File f = new File(activity.videoPath);
        if (f.exists()) f.delete();
    }
}
