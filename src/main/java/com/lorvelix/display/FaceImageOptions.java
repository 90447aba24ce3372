/*
 * Supplies one shared DisplayImageOptions for face images: getInstance lazily creates the single
 * holder under a class lock, and getOptions builds the options on its first call and returns that
 * same object afterwards.
 */
package com.lorvelix.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class FaceImageOptions {

    private DisplayImageOptions options;

    private static FaceImageOptions instance;

    private FaceImageOptions(){

    }

    public static FaceImageOptions getInstance(){
        synchronized (FaceImageOptions.class) {
            if (instance == null) {
                instance = new FaceImageOptions();
            }
            return instance;
        }
    }

    public DisplayImageOptions getOptions(){
        if(options == null){
            // Images are cached in memory and on disk, follow EXIF orientation, decode as RGB_565
            // with integer subsampling, and are shown through FaceCropDisplayer.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .displayer(new FaceCropDisplayer())
                    .cacheOnDisk(true)
                    .build();
        }
        return options;
    }
}
