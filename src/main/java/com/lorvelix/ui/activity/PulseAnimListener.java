/*
 * Activity version of the loading pulse. When the animation it listens to ends, it hides the
 * progress text's parent and restarts a looping fade of loadingImage between alpha 0.4 and 0.9.
 * The animator is created once into activity.loadingAnimator and reused afterwards, and a cancel
 * just sets the image alpha to 0.
 */
package com.lorvelix.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

class PulseAnimListener extends AnimatorListenerAdapter {

    final StoryFinalActivity activity;

    PulseAnimListener(StoryFinalActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animator animation) {
        if(activity.loadingAnimator == null) {
            // Each direction takes 1000 ms, repeating endlessly and reversing, so one
            // fade-in-and-out cycle lasts 2 seconds.
            activity.loadingAnimator = ObjectAnimator.ofFloat(activity.loadingImage, "alpha", 0.4f, 0.9f);
            activity.loadingAnimator.setDuration(1000);
            activity.loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            activity.loadingAnimator.setRepeatMode(ValueAnimator.REVERSE);
            activity.loadingAnimator.start();
            activity.loadingAnimator.addListener(new ResetAlphaListener(this));
        }
        activity.hideView((View) activity.progressText.getParent());
        // end() fires ResetAlphaListener, which zeroes the alpha; start() then replays the pulse
        // from 0.4.
        activity.loadingAnimator.end();
        activity.loadingImage.setAlpha(0);
        activity.loadingAnimator.start();
    }

    public void onAnimationCancel(Animator animation) {
        activity.loadingImage.setAlpha(0);
    }
}
