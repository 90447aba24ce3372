/*
 * Receives the result of creating the camera surface. On failure it posts
 * ShowSettingDialogRunnable to the main-thread handler. On success it loads the face-mesh bitmap
 * into the tracking effect at the activity's record size, sets the flash to off if no mode was
 * chosen, and posts CameraInitRunnable to reapply the saved effect, beauty level and filter.
 */
package com.lorvelix.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.MainThreadPoster;

import org.wysaid.trackingEffects.CGETrackingEffectCommon;
import org.wysaid.view.CameraGLSurfaceView;

class CameraCreateCallback implements CameraGLSurfaceView.OnCreateCallback {
    final UGCCameraActivity activity;

    CameraCreateCallback(UGCCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void createOver(final boolean success) {
        // On failure, the dialog's close button later dismisses it and finishes the activity,
        // through DialogCloseClickListener.
        if (!success) {
            MainThreadPoster.getHandler().post(new ShowSettingDialogRunnable(this));
        } else {
            Bitmap trackingBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.facemesh);


            CGETrackingEffectCommon.setupTrackingEffect(UGCCameraActivity.recordWidth, UGCCameraActivity.recordHeight, trackingBmp);

            // A null flashMode means no mode has been chosen yet. A mode kept from before is left
            // unchanged, so the toolbar's flash cycle continues from it.
            if (activity.flashMode == null) {
                activity.flashMode = Camera.Parameters.FLASH_MODE_OFF;
                activity.setFlashMode(activity.flashMode);
            }
            activity.postRunOnUiThread(new CameraInitRunnable(this));
        }
    }
}
