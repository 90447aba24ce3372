package com.lorvelix.utils;

import android.widget.ImageView;

/**
 * Avatar display and bitmap decoding for the screens that use this name; the work is done by
 * com.lorvelix.utils.image.BitmapUtils.
 */
public class ImageLoaderUtil extends com.lorvelix.utils.image.BitmapUtils {

    public static class BitmapUtils extends com.lorvelix.utils.image.BitmapUtils {
    }

    public static void loadAvatar(ImageView imageView, String gender, String avatar) {
        displayAvatar(imageView, gender, avatar);
    }
}
