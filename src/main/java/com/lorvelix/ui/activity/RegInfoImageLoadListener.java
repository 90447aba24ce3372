/*
 * Shows the activity's content container once an image finishes loading. Failures and
 * cancellations fall back to the empty callbacks of SimpleImageLoadingListener, so the container
 * is left as it is in those cases.
 */
package com.lorvelix.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class RegInfoImageLoadListener extends SimpleImageLoadingListener {

    final RegInfoActivity activity;

    RegInfoImageLoadListener(RegInfoActivity activity) {
        this.activity = activity;
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.showContainer();
    }

}
