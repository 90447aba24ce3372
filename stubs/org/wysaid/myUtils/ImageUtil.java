// Stand-in for the image helper of the CGE engine library (an android-gpuimage-plus fork), which no
// registry serves.
package org.wysaid.myUtils;

import android.graphics.Bitmap;
import android.media.FaceDetector;

/**
 * Image helpers.
 */
public class ImageUtil {

    /** The faces found in a picture. */
    public static class FaceRects {
        public int numOfFaces;
        public FaceDetector.Face[] faces;
    }

    /** Finds up to 8 faces with android.media.FaceDetector (which needs RGB_565 and an even width). */
    public static FaceRects findFaceByBitmap(Bitmap bmp) {
        int maxFaces = 8;
        Bitmap image = bmp;
        if (bmp.getWidth() % 2 != 0) {
            image = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth() - 1, bmp.getHeight());
        }
        if (image.getConfig() != Bitmap.Config.RGB_565) {
            image = image.copy(Bitmap.Config.RGB_565, false);
        }
        FaceRects rects = new FaceRects();
        rects.faces = new FaceDetector.Face[maxFaces];
        FaceDetector detector = new FaceDetector(image.getWidth(), image.getHeight(), maxFaces);
        rects.numOfFaces = detector.findFaces(image, rects.faces);
        if (image != bmp) {
            image.recycle();
        }
        return rects;
    }
}
