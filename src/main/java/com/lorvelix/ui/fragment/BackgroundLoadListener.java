/*
 * Image-loader listener for one template background. When loading finishes, it reads the image
 * back from the loader's disk cache at screen scale and shows it in the target ImageView. It then
 * takes part in a two-step readiness handshake with the fragment. The shared fragment.tempReady
 * flag lets whichever of the two loads finishes second call saveAndShare with the layout and index
 * captured here.
 */
package com.lorvelix.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelix.entity.TempClass;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.image.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

class BackgroundLoadListener extends SimpleImageLoadingListener {
    final BuddyFragment fragment;
    final TempClass.LayoutTemp layoutTemp;
    final ImageView imageView;
    final int width;
    final int height;
    final RelativeLayout layout;
    final int index;
    BackgroundLoadListener(BuddyFragment fragment, TempClass.LayoutTemp layoutTemp, ImageView imageView, int width, int height, RelativeLayout layout, int index) {
        this.fragment = fragment;
        this.layoutTemp = layoutTemp;
        this.imageView = imageView;
        this.width = width;
        this.height = height;
        this.layout = layout;
        this.index = index;
    }
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        // The bitmap passed in is not used. The file is looked up in the disk cache by the
        // template's background URL, not by imageUri. If no cached file exists, the method returns
        // without showing anything and without touching tempReady, so the handshake never
        // completes.
        File file = ImageLoader.getInstance().getDiskCache().get(
                layoutTemp.getBackground().getUrl());
        if (file == null || !file.exists()) {
            return;
        }

        loadedImage = BitmapUtils.decodeScaledToScreen(file.getAbsolutePath());
        (imageView).setImageBitmap(loadedImage);
        LogUtil.verbose("WLTest", "load image finish.");

        // The layout is applied only once both this image and its counterpart have loaded
        if (fragment.tempReady) {
            LogUtil.verbose("WLTest", "tw:" + width + ", th:" + height);
            // This is the second finisher. The first one only set tempReady to true, so reaching
            // here means both images are in place.
            fragment.saveAndShare(layout, index);
        } else {
            // This is the first finisher. It only records readiness and leaves saving to the other
            // load. tempReady is not reset in this listener.
            fragment.tempReady = true;
        }
    }

}
