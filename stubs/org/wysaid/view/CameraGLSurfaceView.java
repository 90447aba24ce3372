// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import org.wysaid.nativePort.CGEFrameRecorder;

/**
 * A camera view without the engine, its lens seeing nothing: no GL surface is made, so the create
 * callback never fires; a shot is a solid black picture of the recording size (takeShot) or of
 * the picture size (takePicture), as the app preset them (480x640 until then).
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
    private int mRecordWidth = 480, mRecordHeight = 640;
    private int mPictureWidth = 480, mPictureHeight = 640;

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
        mRecordWidth = width;
        mRecordHeight = height;
    }

    // The stand-in camera has every size, so the one asked for is taken whatever isBigger says.
    public void setPictureSize(int width, int height, boolean isBigger) {
        mPictureWidth = width;
        mPictureHeight = height;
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
        callback.takePictureOK(blank(mRecordWidth, mRecordHeight));
    }

    public void takePicture(TakePictureCallback callback, Camera.ShutterCallback shutterCallback,
                            String flashMode, float jpegScale, boolean isFrontMirror) {
        callback.takePictureOK(blank(mPictureWidth, mPictureHeight));
    }

    private static Bitmap blank(int width, int height) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLACK);
        return bmp;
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
