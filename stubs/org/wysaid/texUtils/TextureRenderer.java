// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.texUtils;

/**
 * Draws a texture into a viewport. Without a GL context it draws nothing.
 */
public class TextureRenderer {

    /** A viewport: origin and size. */
    public static class Viewport {
        public int x, y, width, height;

        public Viewport(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    public void setFlipscale(float x, float y) {
    }

    public void release() {
    }
}
