package com.lorvelix.ui.activity;

import android.view.animation.Animation;

/**
 * The new-message tip is back in place: the next step of the shake chain runs.
 */
class SlideInEndListener implements Animation.AnimationListener {
    final SlideInListener owner;

    SlideInEndListener(SlideInListener owner) {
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
        if (owner.callback != null) {
            owner.callback.onFinish();
        }
    }
}
