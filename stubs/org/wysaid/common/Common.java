// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.common;

import android.graphics.Bitmap;

/**
 * The engine's GL helpers. Without a GL context no texture can be made: the id is 0.
 */
public class Common {

    public static int genNormalTextureID(Bitmap bmp) {
        return 0;
    }
}
