package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.ui.view.phoneview.PhotoViewAttacher;

/**
 * A tap on the photo shows or hides the bars around it.
 */
class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final ImageZoomActivity activity;

    PhotoTapListener(ImageZoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        activity.photoLayout.setVisibility(activity.photoLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
