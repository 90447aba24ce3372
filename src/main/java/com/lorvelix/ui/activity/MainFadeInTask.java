/*
 * Starts the stored alpha animation on the stored view when run; it acts the same as
 * MainFadeInStartTask, so either can be posted to begin a fade.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;

class MainFadeInTask implements Runnable {

    final MainActivity activity;
    final View view;
    final AlphaAnimation animation;

    MainFadeInTask(MainActivity activity, View view, AlphaAnimation animation) {
        this.activity = activity;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void run() {
        view.startAnimation(animation);
    }
}
