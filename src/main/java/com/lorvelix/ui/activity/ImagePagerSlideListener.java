/*
 * Gesture callback for ImagePagerActivity that ignores slide-down and scroll events and treats a
 * single tap as a request to close the pager.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.view.phoneview.VersionedGestureDetector;

class ImagePagerSlideListener implements VersionedGestureDetector.OnSlideDownLisenter {
    final ImagePagerActivity activity;

    ImagePagerSlideListener(ImagePagerActivity imagePagerActivity) {
        activity = imagePagerActivity;
    }

    @Override
    public void onSlideDown(float scale) {
    }

    @Override
    public void onSlideScroll(float velocityX) {
    }

    @Override
    public void onSingleTap() {
        activity.finish();
        // Uses the same zoomout/zoominto exit as the close button.
        activity.overridePendingTransition(R.anim.zoomout, R.anim.zoominto);
    }
}
