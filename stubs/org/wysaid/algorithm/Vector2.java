// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.algorithm;

/**
 * A 2D vector.
 */
public class Vector2 {
    public float x, y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
