package com.lorvelix.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Hides the loading picture once it has faded out.
 */
class LoadingFadeOutListener implements Animation.AnimationListener {
    final ImagePagerActivity activity;
    final ImageView loadImageView;

    LoadingFadeOutListener(ImagePagerActivity activity, ImageView loadImageView) {
        this.activity = activity;
        this.loadImageView = loadImageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        loadImageView.clearAnimation();
        loadImageView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
