/*
 * Starts a prepared scale animation on its view when run, so the scale chain can be posted or
 * delayed; any listener must be set on the animation beforehand.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class MainScaleStartTask implements Runnable {

    final MainActivity activity;
    final View view;
    final android.view.animation.ScaleAnimation animation;

    MainScaleStartTask(MainActivity activity, View view, android.view.animation.ScaleAnimation animation) {
        this.activity = activity;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void run() {
        view.startAnimation(animation);
    }
}
