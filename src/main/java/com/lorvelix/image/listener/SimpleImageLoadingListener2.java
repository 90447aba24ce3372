/*
 * No-op implementation of ImageLoadingListener2. Every callback has an empty body, so a subclass
 * overrides only the events it needs.
 */
package com.lorvelix.image.listener;

import android.view.View;

import pl.droidsonroids.gif.GifDrawable;

public class SimpleImageLoadingListener2 implements ImageLoadingListener2 {
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, GifDrawable loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

}
