/*
 * Collects a run of camera thumbnails. Each takeThunbnailOK raises filterIndex, caches the bitmap
 * under that index, shows the flash overlay and posts UgcThumbnailResetRunnable after 300 ms. That
 * runnable calls finishThumbnailCapture once filterIndex reaches 5.
 */
package com.lorvelix.ui.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.lorvelix.cache.ThumbnailCache;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.utils.LogUtil;

import org.wysaid.view.CameraGLSurfaceView;

class UgcThumbnailCallback implements CameraGLSurfaceView.TakeThunbnailCallback {
    final UGCCameraActivity activity;

    UgcThumbnailCallback(UGCCameraActivity uGCCameraActivity) {
        this.activity = uGCCameraActivity;
    }

    @Override
    public void takeThunbnailOK(Bitmap bitmap) {
        // wasPaused, which isUsingBitmap returns, stays true from here until the reset runnable
        // clears it.
        activity.wasPaused = true;
        activity.flashForeground.setVisibility(View.VISIBLE);
        activity.filterIndex++;
        LogUtil.verbose("UGCCameraActivity", "takeThunbnailOK >>> " + activity.filterIndex);
        LogUtil.verbose("UGCCameraActivity", "width >>> " + bitmap.getWidth());
        LogUtil.verbose("UGCCameraActivity", "height >>> " + bitmap.getHeight());
        ThumbnailCache.getInstance().put(bitmap, activity.filterIndex, 5);
        MainThreadPoster.postDelayed(new UgcThumbnailResetRunnable(this), 300L);
    }

    @Override
    public boolean isUsingBitmap() {
        return activity.wasPaused;
    }

    /**
     * Stops clipping and sends message 1001 with arg1 2 to the camera handler, which builds the
     * result intent. If stopping throws, the exception is printed and no message is sent.
     */
    final void finishThumbnailCapture() {
        try {
            activity.cameraView.stopThunbnailCliping();
            Message message = Message.obtain();
            message.what = 1001;
            message.arg1 = 2;
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
