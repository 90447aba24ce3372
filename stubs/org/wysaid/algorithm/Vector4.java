// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.algorithm;

/**
 * A 4D vector (also a rectangle x, y, width z, height w).
 */
public class Vector4 {
    public float x, y, z, w;

    public Vector4() {
    }

    public Vector4(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }
}
