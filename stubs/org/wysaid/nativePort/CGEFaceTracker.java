// Stand-in for the CGE GL/native filter engine (an android-gpuimage-plus fork, JNI libCGE), which
// no registry serves and which cannot run on the JVM.
package org.wysaid.nativePort;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/**
 * The engine's face tracker. Without the engine no face is ever found (trackFace gives null).
 */
public class CGEFaceTracker {

    public enum FaceDataFormat {
        Format_BGRA8888
    }

    public enum FaceOrientation {
        Orientation_UP
    }

    /** One tracked face: the tracker's points and the values derived from them. */
    public static class FaceResult {
        public FloatBuffer facePoints;
        public float leftEyeX, leftEyeY, rightEyeX, rightEyeY;
        public float eyeCenterX, eyeCenterY;
        public float noseX, noseY;
        public float jawX, jawY;
        public float mouthX, mouthY;
        public float eyeDis;
        public float roll;
        public boolean isMouthOpen;
    }

    /** Tracking work run by a camera view on its frames. */
    public interface TrackerProcessor {
        void setupProc(CGEFrameRenderer render, int width, int height);

        void processTracking(CGEFrameRenderer render);

        void drawProcResults();

        void clearData();
    }

    public static CGEFaceTracker createFaceTracker(int maxFaces, int mode) {
        return new CGEFaceTracker();
    }

    public FaceResult[] trackFace(Buffer data, int width, int height, int stride,
                                  FaceDataFormat format, FaceOrientation orientation) {
        return null;
    }

    public void release() {
    }
}
