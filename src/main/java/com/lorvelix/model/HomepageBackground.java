/*
 * Keeps one decoded asset bitmap for each value of isGirl, decoding it on the first request or
 * again after it has been recycled.
 */
package com.lorvelix.model;

import android.graphics.Bitmap;

import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.image.BitmapUtils;

public class HomepageBackground {
    private static HomepageBackground instance = null;
    private Bitmap boyBackground;
    private Bitmap girlBackground;

    public static HomepageBackground getInstance() {
        synchronized (HomepageBackground.class) {
            if (instance == null) {
                instance = new HomepageBackground();
            }
            return instance;
        }
    }

    private HomepageBackground() {
    }

    /**
     * width and height are used only while decoding; a still-live cached bitmap is returned
     * unchanged for any later size request, so the first caller's dimensions decide the decoded
     * size.
     */
    public Bitmap getBackground(boolean isGirl, int width, int height) {
        Bitmap result = null;
        if (isGirl) {
            if (girlBackground == null || girlBackground.isRecycled()) {
                girlBackground = BitmapUtils.decodeAssetBitmap(QDApplication.getAppContext(), "homepage_bg_girl.jpg", width, height);
            }
            result = girlBackground;
        } else {
            if (boyBackground == null || boyBackground.isRecycled()) {
                boyBackground = BitmapUtils.decodeAssetBitmap(QDApplication.getAppContext(), "homepage_bg_boy.jpg", width, height);
            }
            result = boyBackground;
        }
        return result;
    }

}
