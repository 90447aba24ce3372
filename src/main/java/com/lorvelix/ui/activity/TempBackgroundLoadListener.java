/*
 * After the image loader finishes a template background, reads that background's file from the
 * disk cache and sets a screen-scaled decode of it on the target image view. The bitmap passed in
 * is not used, and if the cache has no file the view is left unchanged.
 */
package com.lorvelix.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lorvelix.entity.TempClass;
import com.lorvelix.utils.image.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

class TempBackgroundLoadListener extends SimpleImageLoadingListener {

    final InviteFriendsActivity activity;
    final TempClass.LayoutTemp temp;
    final ImageView imageView;

    TempBackgroundLoadListener(InviteFriendsActivity activity, TempClass.LayoutTemp temp, ImageView imageView) {
        this.activity = activity;
        this.temp = temp;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The lookup uses the template's own background URL, not imageUri, so the two must name
        // the same image for the cached file to be found.
        final File outFile = ImageLoader.getInstance().getDiskCache().get(temp.getBackground().getUrl());
        if (outFile != null && outFile.exists()) {
            imageView.setImageBitmap(BitmapUtils.decodeScaledToScreen(outFile.getAbsolutePath()));
        }
    }
}
