// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

/**
 * The engine's library hooks. Without the engine no image is ever asked for.
 */
public class CGENativeLibrary {

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    public enum TextureBlendMode {
        CGE_BLEND_MIX
    }

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
    }
}
