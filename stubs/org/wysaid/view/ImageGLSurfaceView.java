// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * A filtered image view without the engine: no GL surface is made, so there is no image handler
 * and the view is ready at once (the surface callback runs when it is set); the picture it is
 * given comes back as the result, unfiltered.
 */
public class ImageGLSurfaceView extends GLSurfaceView {

    private Bitmap image;

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    public ImageGLSurfaceView(Context context) {
        super(context);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No GL surface is waited for: the view is ready now.
    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        if (callback != null) {
            callback.surfaceCreated();
        }
    }

    /** Null: there is no image handler without a GL surface. */
    public Object getImageHandler() {
        return null;
    }

    public void setImageBitmap(Bitmap bmp) {
        image = bmp;
    }

    public void setFilterWithConfig(String config) {
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        callback.get(image);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
