/*
 * Reads an image file's EXIF orientation tag and reduces it to a rotation in degrees plus a
 * horizontal-flip flag. The static factory does the reading, and the constructors only hold the
 * result; the no-argument constructor means no rotation and no flip.
 */
package com.lorvelix.entity;

import android.media.ExifInterface;

import com.lorvelix.utils.LogUtil;
import com.nostra13.universalimageloader.utils.L;

import java.io.IOException;

public class ExifInfo {

    private static final String TAG = ExifInfo.class.getSimpleName();

    public final int rotation;
    public final boolean flipHorizontal;

    public ExifInfo() {
        this.rotation = 0;
        this.flipHorizontal = false;
    }

    public ExifInfo(int rotation, boolean flipHorizontal) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
    }

    /**
     * 得到文件的旋转度和翻转参数
     */
    public static ExifInfo defineExifOrientation(String imageUri){
        // A null path returns null rather than an ExifInfo, so callers must check.
        if(imageUri == null){
            LogUtil.verbose(TAG,"imageUri:"+imageUri);
            return null;
        }

        int rotation = 0;
        // Starts true so the mirrored orientations, which only break out, keep the flip.
        boolean flip = true;
        try {
            ExifInterface exif = new ExifInterface(imageUri);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    flip = false;
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    rotation = 180;
                    break;
                // Falls through after clearing flip: ROTATE_270 gives 270 without flip and
                // TRANSPOSE gives 270 with flip, and ROTATE_90 and TRANSVERSE pair the same way at
                // 90.
                case ExifInterface.ORIENTATION_ROTATE_270:
                    flip = false;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    flip = false;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    rotation = 90;
                    break;
                // ORIENTATION_NORMAL, the fallback when the tag is absent, ends here with 0
                // degrees and no flip.
                default:
                    flip = false;
                    break;
            }
        } catch (IOException e) {
            L.w("Can't read EXIF tags from file [%s]", imageUri);
            // An unreadable file gives 0 degrees and no flip instead of an error.
            flip = false;
        }

        LogUtil.verbose(TAG,"rotation:"+rotation+",flip:"+flip);
        return new ExifInfo(rotation, flip);
    }
}
