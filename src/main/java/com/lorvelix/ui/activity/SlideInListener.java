/*
 * When the first slide animation on the new-message tip ends, starts a second 180 ms slide that
 * moves the tip from the given distance to the left back to its place, with SlideInEndListener
 * receiving the end.
 */
package com.lorvelix.ui.activity;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class SlideInListener implements Animation.AnimationListener {
    final MsgBaseActivity activity;
    final int distance;
    final MsgBaseActivity.ActionCallback callback;

    SlideInListener(MsgBaseActivity activity, int distance, MsgBaseActivity.ActionCallback callback) {
        this.activity = activity;
        this.distance = distance;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Moves from x offset -distance to 0 with no vertical change; for distance 200 the tip
        // starts 200 px left of its layout position.
        TranslateAnimation slideOut = new TranslateAnimation(
                -this.distance, 0, 0, 0
        );
        slideOut.setDuration(180);
        slideOut.setAnimationListener(new SlideInEndListener(this));
        activity.newMsgTip.startAnimation(slideOut);
    }
}
