/*
 * Starts the given alpha animation on the given view when run, so a fade can be posted or delayed
 * as a Runnable; it does nothing else.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;

class MainFadeInStartTask implements Runnable {

    final MainActivity activity;
    final View view;
    final AlphaAnimation animation;

    MainFadeInStartTask(MainActivity activity, View view, AlphaAnimation animation) {
        this.activity = activity;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void run() {
        view.startAnimation(animation);
    }
}
