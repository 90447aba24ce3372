// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.texUtils;

/**
 * Draws a texture through an alpha threshold. Without a GL context it draws nothing.
 */
public class TextureRendererThreshold extends TextureRenderer {

    public static TextureRendererThreshold create(boolean isExternalOES) {
        return new TextureRendererThreshold();
    }

    public void setThresholdValue(float value) {
    }
}
