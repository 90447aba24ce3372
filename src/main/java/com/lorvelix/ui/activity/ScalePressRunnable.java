/*
 * Starts the 106%-to-96% shrink on the main activity's title view after ScalePressListener posts
 * it to the main handler.
 */
package com.lorvelix.ui.activity;

import android.view.animation.ScaleAnimation;

class ScalePressRunnable implements Runnable {
    final ScalePressListener owner;
    final ScaleAnimation animation;

    ScalePressRunnable(ScalePressListener listener, ScaleAnimation anim) {
        this.owner = listener;
        this.animation = anim;
    }

    @Override
    public void run() {
        owner.activity.titleTv.startAnimation(animation);
    }
}
