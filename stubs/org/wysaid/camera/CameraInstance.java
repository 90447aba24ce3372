// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.camera;

/**
 * The engine's camera holder: the camera of the stand-in views, open but seeing nothing.
 */
public class CameraInstance {

    private static CameraInstance sInstance;

    public static synchronized CameraInstance getInstance() {
        if (sInstance == null) {
            sInstance = new CameraInstance();
        }
        return sInstance;
    }

    public void stopCamera() {
    }

    public void setFocusMode(String focusMode) {
    }
}
