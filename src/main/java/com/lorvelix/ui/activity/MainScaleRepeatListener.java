/*
 * Ends the scale chain with a small pulse: when the previous animation finishes, the view reached
 * through the chain listener's owner scales from 1.0 to 0.98. No listener is set, so the chain
 * stops here.
 */
package com.lorvelix.ui.activity;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Scale animation listener that shrinks the view to 0.98 and reverses once.
 */
class MainScaleRepeatListener implements Animation.AnimationListener {

    final MainScaleChainListener chain;

    MainScaleRepeatListener(MainScaleChainListener chain) {
        this.chain = chain;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        ScaleAnimation as = new ScaleAnimation(1.0f, 0.98f, 1.0f, 0.98f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        as.setDuration(200);
        // One repeat in mode 2 (reverse) plays the 200 ms shrink and then the same path back, for
        // 400 ms in total.
        as.setRepeatCount(1);
        as.setRepeatMode(2);
        chain.owner.view.startAnimation(as);
    }
}
