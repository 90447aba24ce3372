/*
 * Starts the final 102%-to-100% animation on the title view, reaching the main activity through
 * ScaleBounceListener and ScalePressListener.
 */
package com.lorvelix.ui.activity;

import android.view.animation.ScaleAnimation;

class ScaleSettleRunnable implements Runnable {
    final ScaleSettleListener owner;
    final ScaleAnimation animation;

    ScaleSettleRunnable(ScaleSettleListener listener, ScaleAnimation anim) {
        this.owner = listener;
        this.animation = anim;
    }

    @Override
    public void run() {
        owner.owner.owner.activity.titleTv.startAnimation(animation);
    }
}
