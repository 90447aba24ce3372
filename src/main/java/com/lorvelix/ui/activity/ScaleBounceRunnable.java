/*
 * Posted by ScaleBounceListener to start the 96%-to-102% stage on the title view, reaching the
 * activity through ScalePressListener.
 */
package com.lorvelix.ui.activity;

import android.view.animation.ScaleAnimation;

class ScaleBounceRunnable implements Runnable {
    final ScaleBounceListener owner;
    final ScaleAnimation animation;

    ScaleBounceRunnable(ScaleBounceListener listener, ScaleAnimation anim) {
        this.owner = listener;
        this.animation = anim;
    }

    @Override
    public void run() {
        owner.owner.activity.titleTv.startAnimation(animation);
    }
}
