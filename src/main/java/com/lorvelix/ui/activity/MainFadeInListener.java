/*
 * Because visibility is set in onAnimationStart, a hidden view appears only once its animation
 * begins; the repeat and end callbacks do nothing.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Makes the view visible when its animation starts.
 */
class MainFadeInListener implements Animation.AnimationListener {

    final MainActivity activity;
    final View view;

    MainFadeInListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {}
}
