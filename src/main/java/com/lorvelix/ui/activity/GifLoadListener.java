/*
 * Image-loading listener for one GIF page in ImagePagerActivity. When loading completes, it looks
 * up the cached file for the page's url and records that file's absolute path in the activity's
 * gifPaths under the page position. It then asks the activity to set up the drawable in the given
 * image view and layout. Failures are ignored.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvelix.display.image.cache.GifFileCache;
import com.lorvelix.image.listener.SimpleImageLoadingListener2;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

class GifLoadListener extends SimpleImageLoadingListener2 {
    final ImagePagerActivity activity;
    final String url;
    final int position;
    final ImageView imageView;
    final FrameLayout layout;

    GifLoadListener(ImagePagerActivity imagePagerActivity, String url, int position, ImageView imageView, FrameLayout frameLayout) {
        activity = imagePagerActivity;
        this.url = url;
        this.position = position;
        this.imageView = imageView;
        layout = frameLayout;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, GifDrawable gifDrawable) {
        File file = GifFileCache.getInstance().getFileMap().get(url);
        // Without a cached file, neither the path nor the drawable is installed.
        if (file != null) {
            String absolutePath = file.getAbsolutePath();
            activity.gifPaths.put(position, absolutePath);
            activity.setupGif(gifDrawable, position, imageView, layout);
        }
    }
}
