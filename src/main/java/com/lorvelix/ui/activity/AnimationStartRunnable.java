/*
 * Starts a prepared AnimationSet on the main activity's title view when run, so the start can be
 * posted to a handler instead of being called directly.
 */
package com.lorvelix.ui.activity;

import android.view.animation.AnimationSet;

class AnimationStartRunnable implements Runnable {
    final MainActivity activity;
    final AnimationSet animSet;

    AnimationStartRunnable(MainActivity activity, AnimationSet set) {
        this.activity = activity;
        this.animSet = set;
    }

    @Override
    public void run() {
        activity.titleTv.startAnimation(animSet);
    }
}
