// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;

import org.wysaid.camera.CameraInstance;
import org.wysaid.nativePort.CGEFaceTracker;

/**
 * A recording camera view without the engine: its camera is open but sees nothing, and recording
 * fails at once.
 */
public class CameraRecordGLSurfaceView extends CameraGLSurfaceView {

    public interface OnCreateCallback {
        void createOK();
    }

    public interface StartRecordingCallback {
        void startRecordingOver(boolean success);
    }

    public interface EndRecordingCallback {
        void endRecordingOK();
    }

    private CGEFaceTracker.TrackerProcessor mTrackingProc;

    public CameraRecordGLSurfaceView(Context context) {
        super(context);
    }

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No GL surface is made, so the callback is never called.
    public void setOnCreateCallback(OnCreateCallback callback) {
    }

    public void startRecording(String filename, StartRecordingCallback callback) {
        if (callback != null) {
            callback.startRecordingOver(false);
        }
    }

    public void endRecording(EndRecordingCallback callback) {
        if (callback != null) {
            callback.endRecordingOK();
        }
    }

    public void enableGlobalBeautify(boolean enable) {
    }

    public void setFilterIntensity(float intensity) {
    }

    public void setGlobalFilterIntensity(float intensity) {
    }

    public void setFitFullView(boolean fit) {
    }

    public void focusAtPoint(float x, float y, Camera.AutoFocusCallback callback) {
    }

    /** The open camera. */
    public CameraInstance cameraInstance() {
        return CameraInstance.getInstance();
    }

    // The previous processor is released when another one replaces it.
    public void setTrackingProc(CGEFaceTracker.TrackerProcessor proc) {
        if (mTrackingProc != null && mTrackingProc != proc) {
            mTrackingProc.clearData();
        }
        mTrackingProc = proc;
    }
}
