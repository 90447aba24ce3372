// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.nativePort;

/**
 * The engine's native filters. Without the engine no filter can be made: create calls give 0.
 */
public class CGEImageFilter {

    public static long createAlienLookFilter() {
        return 0;
    }

    public static void setAlienLookFilterArgs(long filter, int width, int height, int mode) {
    }

    public static void setAlienLookFilterPosition(long filter, float leftEyeX, float leftEyeY,
                                                  float rightEyeX, float rightEyeY,
                                                  float mouthX, float mouthY) {
    }

    public static long createEnlarge2EyesFilter() {
        return 0;
    }

    public static void setEnlarge2EyesFilterArgs(long filter, float leftRadius, float rightRadius,
                                                 float leftX, float leftY, float rightX, float rightY) {
    }

    public static void setEnlarge2EyesFilterIntensity(long filter, float intensity) {
    }

    public static long createEnlarge2EyesAndMouthFilter() {
        return 0;
    }

    public static void setEnlarge2EyesAndMouthFilterArgs(long filter, float mouthRadius, float mouthX, float mouthY) {
    }

    public static long createNativeFilterByConfig(String config, float intensity) {
        return 0;
    }

    public static void releaseNativeFilter(long filter) {
    }
}
