/*
 * Last stage of the title's scale effect: after the bounce to 102% ends, scales the title back to
 * 100% over 130 ms with no further listener, which ends the chain.
 */
package com.lorvelix.ui.activity;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.lorvelix.ui.tools.MainThreadPoster;

class ScaleSettleListener implements Animation.AnimationListener {
    final ScaleBounceListener owner;

    ScaleSettleListener(ScaleBounceListener listener) {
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
        ScaleAnimation scaleAnim = new ScaleAnimation(1.02f, 1, 1.02f, 1);
        scaleAnim.setDuration(130);
        // Fill-after holds the final 100% size once this last 130 ms step completes.
        scaleAnim.setFillAfter(true);
        MainThreadPoster.getHandler().post(new ScaleSettleRunnable(this, scaleAnim));
    }
}
