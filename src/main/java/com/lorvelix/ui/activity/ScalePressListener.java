/*
 * First stage of the title's three-step scale effect: when the preceding animation ends, shrinks
 * the title from 106% to 96% in 130 ms; ScaleBounceListener and ScaleSettleListener then bounce it
 * to 102% and settle it at 100%.
 */
package com.lorvelix.ui.activity;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.lorvelix.ui.tools.MainThreadPoster;

class ScalePressListener implements Animation.AnimationListener {
    final MainActivity activity;

    ScalePressListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ScaleAnimation scaleAnim = new ScaleAnimation(1.06f, 0.96f, 1.06f, 0.96f);
        scaleAnim.setDuration(130);
        // Fill-after keeps the 96% size until the next stage starts, so the title does not snap
        // back between steps.
        scaleAnim.setFillAfter(true);
        scaleAnim.setAnimationListener(new ScaleBounceListener(this));
        MainThreadPoster.getHandler().post(new ScalePressRunnable(this, scaleAnim));
    }
}
