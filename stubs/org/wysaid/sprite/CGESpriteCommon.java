// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.sprite;

/**
 * Global sprite set-up. Without a GL context there is nothing to set up.
 */
public class CGESpriteCommon {

    public static void sSpriteGlobalInit(int canvasWidth, int canvasHeight) {
    }
}
