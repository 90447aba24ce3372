package com.lorvelix.ui.activity;

import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

/**
 * When the new-message tip is back in place, the next step of the shake runs, if there is one.
 */
class SlideInEndListener extends AnimationEndAdapter {
    final SlideInListener owner;

    SlideInEndListener(SlideInListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.callback != null) {
            owner.callback.onFinish();
        }
    }
}
