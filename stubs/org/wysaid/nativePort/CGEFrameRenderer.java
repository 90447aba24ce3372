// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.nativePort;

/**
 * The engine's frame renderer. Without the engine it renders nothing.
 */
public class CGEFrameRenderer {

    public void bindImageFBO() {
    }

    public void processWithFilter(long nativeFilter) {
    }

    public void drawCache() {
    }
}
