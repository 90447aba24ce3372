package com.lorvelix.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvelix.ui.view.phoneview.PhotoView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A page's full image has loaded: shown with its overlays. A failed load stops the loading
 * picture and keeps the cover.
 */
class PhotoLoadListener extends SimpleImageLoadingListener {
    final ImagePagerActivity activity;
    final PhotoView photoView;
    final ImageView loadImageView;
    final Context context;
    final int position;
    final String coverPath;
    final FrameLayout tagsContainer;
    final String uri;
    final int isThum;

    PhotoLoadListener(ImagePagerActivity activity, PhotoView photoView, ImageView loadImageView, Context context,
                      int position, String coverPath, FrameLayout tagsContainer, String uri, int isThum) {
        this.activity = activity;
        this.photoView = photoView;
        this.loadImageView = loadImageView;
        this.context = context;
        this.position = position;
        this.coverPath = coverPath;
        this.tagsContainer = tagsContainer;
        this.uri = uri;
        this.isThum = isThum;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null) {
            activity.hideLoadingAnimation(loadImageView, context);
            return;
        }
        activity.displayBitmap(photoView, loadImageView, context, loadedImage, position, coverPath, tagsContainer, uri, isThum);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.hideLoadingAnimation(loadImageView, context);
    }
}
