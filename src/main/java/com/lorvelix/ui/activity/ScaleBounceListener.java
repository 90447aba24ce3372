/*
 * Second stage of the title's press-and-bounce effect: when the shrink ends, grows the title from
 * 96% to 102% in 130 ms and chains ScaleSettleListener for the final stage.
 */
package com.lorvelix.ui.activity;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.lorvelix.ui.tools.MainThreadPoster;

class ScaleBounceListener implements Animation.AnimationListener {
    final ScalePressListener owner;

    ScaleBounceListener(ScalePressListener listener) {
        this.owner = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This ScaleAnimation constructor scales about the view's top-left corner, its default
        // pivot.
        ScaleAnimation scaleAnim = new ScaleAnimation(0.96f, 1.02f, 0.96f, 1.02f);
        scaleAnim.setDuration(130);
        scaleAnim.setFillAfter(true);
        scaleAnim.setAnimationListener(new ScaleSettleListener(this));
        MainThreadPoster.getHandler().post(new ScaleBounceRunnable(this, scaleAnim));
    }
}
