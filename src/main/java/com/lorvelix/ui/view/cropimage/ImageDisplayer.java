package com.lorvelix.ui.view.cropimage;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a local picture in an ImageView through the image loader: its thumbnail where one exists
 * and may stand in (album lists), else the picture itself.
 */
public class ImageDisplayer {

    private static ImageDisplayer instance;

    private ImageDisplayer() {
    }

    public static synchronized ImageDisplayer getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDisplayer();
        }
        return instance;
    }

    public void displayBmp(ImageView imageView, String thumbPath, String path) {
        displayBmp(imageView, thumbPath, path, true);
    }

    public void displayBmp(ImageView imageView, String thumbPath, String path, boolean thumbFirst) {
        String file = thumbFirst && !TextUtils.isEmpty(thumbPath) ? thumbPath : path;
        if (TextUtils.isEmpty(file)) {
            imageView.setImageBitmap(null);
            return;
        }
        ImageLoader.getInstance().displayImage("file://" + file, imageView);
    }
}
