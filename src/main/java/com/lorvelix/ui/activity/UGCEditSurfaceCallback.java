/*
 * Hooks surface creation for the GIF view: once the GL surface exists, the cached thumbnail
 * bitmap, if any, is loaded into it.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.cache.ThumbnailCache;

import org.wysaid.view.ImageGLSurfaceView;

class UGCEditSurfaceCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
    final UGCEditActivity activity;

    UGCEditSurfaceCallback(UGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated() {
        if (ThumbnailCache.getInstance().getBitmap() != null) {
            // The bitmap is set only after the surface exists, so the GL view has a surface to
            // draw on.
            this.activity.gifView.setImageBitmaps(ThumbnailCache.getInstance().getBitmap(), new float[]{0.18f});
        }
        // Clearing the callback makes this run once, even if the surface is created again.
        this.activity.gifView.setSurfaceCreatedCallback(null);
    }
}
