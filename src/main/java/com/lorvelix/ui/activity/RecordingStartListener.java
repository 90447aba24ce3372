/*
 * Callback for the result of starting the recorder. It always clears startPending. Only on success
 * does it stamp recordStartTime, set recording and post RecordingStartRunnable to the UI thread.
 * CaptureGestureListener measures the minimum recording length from that timestamp.
 */
package com.lorvelix.ui.activity;

import com.tencent.mm.sdk.platformtools.Log;

import org.wysaid.view.CameraRecordGLSurfaceView;

class RecordingStartListener implements CameraRecordGLSurfaceView.StartRecordingCallback {
    final UGCCameraActivity activity;

    RecordingStartListener(UGCCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void startRecordingOver(boolean success) {
        Log.w("event-gesture", "result");
        activity.startPending = false;
        // On failure, recording stays false and no progress animation or torch is started.
        if (success) {
            activity.recordStartTime = System.currentTimeMillis();
            activity.recording = true;
            activity.runOnUiThread(new RecordingStartRunnable(this));
        }
    }
}
