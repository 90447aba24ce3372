/*
 * Waits until the image GL surface has been created, then hands the edit activity's source bitmap
 * to its image view.
 */
package com.lorvelix.ui.activity;

import org.wysaid.view.ImageGLSurfaceView;

class EditSurfaceCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {

    final UGCEditActivity activity;

    EditSurfaceCallback(UGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated() {
        activity.imageView.setImageBitmap(activity.sourceBitmap);
    }

}
