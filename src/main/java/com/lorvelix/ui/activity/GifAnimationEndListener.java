package com.lorvelix.ui.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the GIF button has zoomed out at the end of the busy state, it is hidden.
 */
class GifAnimationEndListener implements Animation.AnimationListener {
    final ImagePagerActivity activity;

    GifAnimationEndListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.gifButton.clearAnimation();
        activity.gifButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
