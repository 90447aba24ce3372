/*
 * Chains a bounce after an earlier scale animation: when that one ends, a 200 ms scale from 1.06
 * to 0.96 starts on the same view, and MainScaleChainListener gets its events.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class MainScaleBounceListener implements Animation.AnimationListener {

    final MainActivity activity;
    final View view;

    MainScaleBounceListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both axes use the same factors and a 0.5/0.5 pivot relative to the view, so it keeps its
        // proportions and shrinks toward its center.
        ScaleAnimation as = new ScaleAnimation(1.06f, 0.96f, 1.06f, 0.96f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        as.setDuration(200);
        as.setAnimationListener(new MainScaleChainListener(this));
        view.startAnimation(as);
    }
}
