// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * A filtered animated-image view without the engine: no GL surface is made, so there is no image
 * handler, the surface callback never fires and the result is empty (null).
 */
public class DynamicImageGLSurfaceView extends GLSurfaceView {

    public interface QueryResultImagesCallback {
        void get(Bitmap[] images);
    }

    public DynamicImageGLSurfaceView(Context context) {
        super(context);
    }

    public DynamicImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No GL surface is made, so the callback is never called.
    public void setSurfaceCreatedCallback(ImageGLSurfaceView.OnSurfaceCreatedCallback callback) {
    }

    /** Null: there is no image handler without a GL surface. */
    public Object getImageHandler() {
        return null;
    }

    public void setImageBitmaps(Bitmap[] bitmaps, float[] delays) {
    }

    public void setBlendBitmap(Bitmap bmp) {
    }

    public void setFilterWithConfig(String config) {
    }

    public void getResultImages(QueryResultImagesCallback callback) {
        callback.get(null);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    public void release() {
    }
}
