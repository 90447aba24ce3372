/*
 * Copies each animated integer value from the story progress animator onto the viewer's progress
 * bar, writing only when it differs from the bar's current progress.
 */
package com.lorvelix.ui.activity;

import android.animation.ValueAnimator;

class StoryProgressListener implements ValueAnimator.AnimatorUpdateListener {
    final StoryFinalActivity activity;

    StoryProgressListener(StoryFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = ((Integer)animation.getAnimatedValue()).intValue();
        if(activity.progressBar.getProgress() != value) {
            activity.progressBar.setProgress(value);
        }

    }
}
