// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

/**
 * The engine's ffmpeg video writer. Without the engine no video is written.
 */
public class CGEFFmpegNativeLibrary {

    public static boolean generateVideoWithFilter(String outputFilename, String inputFilename, String filterConfig,
                                                  float filterIntensity, Bitmap blendImage,
                                                  CGENativeLibrary.TextureBlendMode blendMode,
                                                  float blendIntensity, boolean mute) {
        return false;
    }
}
