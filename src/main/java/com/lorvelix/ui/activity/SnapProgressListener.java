/*
 * Mirrors the snap countdown animator onto the activity's progress bar and countdown text.
 */
package com.lorvelix.ui.activity;

import android.animation.ValueAnimator;

class SnapProgressListener implements ValueAnimator.AnimatorUpdateListener {
    final SnapFinalActivity activity;

    SnapProgressListener(SnapFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = ((Integer)animation.getAnimatedValue()).intValue();
        // Updates only when the value changes. The text shows value / multiplier with integer
        // truncation, so a value of 250 with a multiplier of 100 shows 2.
        if(activity.progressBar.getProgress() != value) {
            activity.progressBar.setProgress(value);
            int v = value / activity.multiplier;
            activity.countDownText.setText(String.valueOf(v));
        }

    }
}
