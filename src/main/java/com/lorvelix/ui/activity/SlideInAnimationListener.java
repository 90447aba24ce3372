package com.lorvelix.ui.activity;

import android.view.animation.Animation;

/**
 * When the new page has slid in, the slide animations are cleared and the side pictures hidden.
 */
class SlideInAnimationListener implements Animation.AnimationListener {
    final PrologueActivity activity;

    SlideInAnimationListener(PrologueActivity activity) {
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
        activity.clearAnimations();
    }
}
