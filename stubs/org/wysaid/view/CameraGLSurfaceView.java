// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import org.wysaid.nativePort.CGEFrameRecorder;

/**
 * A camera view without the engine: no GL surface is made and no camera is opened, so the create
 * callback never fires and shots come back empty (null).
 */
public class CameraGLSurfaceView extends GLSurfaceView {

    public interface OnCreateCallback {
        void createOver(boolean success);
    }

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bmp);
    }

    public interface TakeThunbnailCallback {
        void takeThunbnailOK(Bitmap bmp);

        boolean isUsingBitmap();
    }

    public interface ReleaseOKCallback {
        void releaseOK();
    }

    public interface SetMaskBitmapCallback {
        void setMaskOK(CGEFrameRecorder recorder);
    }

    protected boolean mIsCameraBackForward = true;
    protected boolean mIsUsingMask;

    public CameraGLSurfaceView(Context context) {
        super(context);
    }

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No GL surface is made, so the callback is never called.
    public void setOnCreateCallback(OnCreateCallback callback) {
    }

    // There is no GL thread: queued work runs at once.
    @Override
    public void queueEvent(Runnable r) {
        r.run();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    public void release(ReleaseOKCallback callback) {
        if (callback != null) {
            callback.releaseOK();
        }
    }

    public void presetCameraForward(boolean isBackForward) {
        mIsCameraBackForward = isBackForward;
    }

    public void presetRecordingSize(int width, int height) {
    }

    public void setPictureSize(int width, int height, boolean isBigger) {
    }

    public void setClearColor(float r, float g, float b, float a) {
    }

    public void setFilterWithConfig(String config) {
    }

    public void setMaskBitmap(Bitmap bmp, boolean shouldRecycle) {
        setMaskBitmap(bmp, shouldRecycle, null);
    }

    // The mask is only noted; with no frame recorder the callback is never called.
    public void setMaskBitmap(Bitmap bmp, boolean shouldRecycle, SetMaskBitmapCallback callback) {
        mIsUsingMask = bmp != null;
    }

    public boolean isUsingMask() {
        return mIsUsingMask;
    }

    public boolean setFlashLightMode(String mode) {
        return false;
    }

    public void switchCamera() {
        mIsCameraBackForward = !mIsCameraBackForward;
    }

    public boolean isCameraBackForward() {
        return mIsCameraBackForward;
    }

    public void takeShot(TakePictureCallback callback) {
        takeShot(callback, true);
    }

    public void takeShot(TakePictureCallback callback, boolean noMask) {
        callback.takePictureOK(null);
    }

    public void takePicture(TakePictureCallback callback, Camera.ShutterCallback shutterCallback,
                            String flashMode, float jpegScale, boolean isFrontMirror) {
        callback.takePictureOK(null);
    }

    public void resumePreview() {
    }

    public void stopPreview() {
    }

    public void startThunbnailCliping(int width, int height, RectF clipRect, TakeThunbnailCallback callback) {
    }

    public void stopThunbnailCliping() {
    }
}
