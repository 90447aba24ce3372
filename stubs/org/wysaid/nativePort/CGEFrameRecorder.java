// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.nativePort;

/**
 * The engine's frame recorder. Without the engine it records nothing.
 */
public class CGEFrameRecorder extends CGEFrameRenderer {

    public void setMaskFlipScale(float x, float y) {
    }
}
