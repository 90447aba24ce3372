package com.lorvelix.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * The spinning frame of a GIF being collected is hidden once it has zoomed away.
 */
class GifSearchResultCollectListener implements Animation.AnimationListener {
    final GifSearchResultActivity activity;
    final ImageView frame;

    GifSearchResultCollectListener(GifSearchResultActivity activity, ImageView frame) {
        this.activity = activity;
        this.frame = frame;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        frame.clearAnimation();
        frame.setVisibility(View.INVISIBLE);
    }
}
