package com.lorvelix.ui.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * The tab icon that faded out is hidden when the fade ends.
 */
class FadeOutEndListener implements Animation.AnimationListener {
    final MainActivity activity;
    final View view;

    FadeOutEndListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        view.setVisibility(View.INVISIBLE);
    }
}
