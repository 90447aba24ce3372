/*
 * Receives a taken picture: it posts the progress-dialog dismissal to the activity's handler,
 * saves the bitmap, and logs the milliseconds elapsed since startTime.
 */
package com.lorvelix.ui.activity;

import android.graphics.Bitmap;

import com.lorvelix.utils.LogUtil;

import org.wysaid.view.CameraGLSurfaceView;

class UgcTakePictureCallback implements CameraGLSurfaceView.TakePictureCallback {
    final UGCCameraActivity activity;
    final long startTime;

    UgcTakePictureCallback(UGCCameraActivity uGCCameraActivity, long j) {
        this.activity = uGCCameraActivity;
        this.startTime = j;
    }

    @Override
    public void takePictureOK(Bitmap bitmap) {
        // The dismissal is posted rather than run, so it happens on the handler's thread while
        // saveBitmap runs in this callback.
        activity.handler.post(new UgcPictureDismissRunnable(this));
        activity.saveBitmap(bitmap);
        LogUtil.verbose("UGCCameraActivity", ">>>>>>> " + (System.currentTimeMillis() - startTime));
    }
}
