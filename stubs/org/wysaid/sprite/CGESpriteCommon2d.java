// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.sprite;

/**
 * A 2D sprite. Without a GL context it draws nothing.
 */
public class CGESpriteCommon2d {

    public void moveTo(float x, float y) {
    }

    public void rotateTo(float radians) {
    }

    public void scaleTo(float x, float y) {
    }

    public void setHotspot(float x, float y) {
    }

    public void setAlpha(float alpha) {
    }

    public void render() {
    }

    public void release() {
    }
}
