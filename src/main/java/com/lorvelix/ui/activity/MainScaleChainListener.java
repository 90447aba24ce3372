package com.lorvelix.ui.activity;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Third step of the tab bounce: grows from 0.96 back to 1.0 over 150 ms, then
 * MainScaleRepeatListener adds the last small wobble.
 */
class MainScaleChainListener implements Animation.AnimationListener {
    final MainScaleBounceListener owner;

    MainScaleChainListener(MainScaleBounceListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ScaleAnimation as = new ScaleAnimation(0.96f, 1.0f, 0.96f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        as.setDuration(150);
        as.setAnimationListener(new MainScaleRepeatListener(this));
        owner.view.startAnimation(as);
    }
}
