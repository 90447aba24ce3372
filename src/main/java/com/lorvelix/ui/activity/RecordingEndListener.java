/*
 * End-of-recording callback for a recording that is kept. It turns the flash off on the UI thread,
 * clears recording, and sends the video path to the activity's handler as message 1001 with arg1
 * set to 1.
 */
package com.lorvelix.ui.activity;

import android.os.Message;

import org.wysaid.view.CameraRecordGLSurfaceView;

class RecordingEndListener implements CameraRecordGLSurfaceView.EndRecordingCallback {
    final UGCCameraActivity activity;

    RecordingEndListener(UGCCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void endRecordingOK() {

        activity.runOnUiThread(new RecordingEndFlashOffRunnable(this));
        activity.recording = false;

        // obtainMessage takes a pooled Message already targeted at this handler, so sendMessage
        // queues it for that handler's thread.
        Message msg = activity.handler.obtainMessage();
        msg.arg1 = 1;
        msg.what = 1001;
        msg.obj = activity.videoPath;
        activity.handler.sendMessage(msg);
    }
}
