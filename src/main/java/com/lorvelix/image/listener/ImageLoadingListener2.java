package com.lorvelix.image.listener;

import android.view.View;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Callbacks for one image load whose successful result arrives as a GifDrawable. Implement all
 * four methods, or extend SimpleImageLoadingListener2 and override only those needed.
 */
public interface ImageLoadingListener2 {
    /**
     * Is called when image loading task was started
     *
     * @param imageUri Loading image URI
     * @param view     View for image
     */
    void onLoadingStarted(String imageUri, View view);

    /**
     * Is called when an error was occurred during image loading
     *
     * @param imageUri Loading image URI
     * @param view     View for image
     */
    void onLoadingFailed(String imageUri, View view);

    /**
     * Is called when image is loaded successfully
     *
     * @param imageUri    Loading image URI
     * @param view        View for image
     * @param loadedImage Loaded gif drawable
     */
    void onLoadingComplete(String imageUri, View view, GifDrawable loadedImage);

    /**
     * Is called when image loading task was cancelled
     *
     * @param imageUri Loading image URI
     * @param view     View for image
     */
    void onLoadingCancelled(String imageUri, View view);
}
