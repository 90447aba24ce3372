/*
 * Copies each animation frame's value into the progress bar. The cast requires the animator to
 * produce Float values, as one built with ValueAnimator.ofFloat does.
 */
package com.lorvelix.ui.activity;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final UGCCameraActivity activity;

    ProgressUpdateListener(UGCCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.progressBar.setProgress((Float) animation.getAnimatedValue());
    }
}
