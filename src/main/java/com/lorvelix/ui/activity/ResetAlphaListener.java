/*
 * Sets the activity's loadingImage alpha to 0 whenever the loading animator ends or is cancelled,
 * which hides the image between pulses. It reaches the activity through the PulseAnimListener that
 * created it.
 */
package com.lorvelix.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResetAlphaListener extends AnimatorListenerAdapter {

    final PulseAnimListener parent;

    ResetAlphaListener(PulseAnimListener parent) {
        this.parent = parent;
    }

    public void onAnimationEnd(Animator animation) {
        parent.activity.loadingImage.setAlpha(0);
    }

    public void onAnimationCancel(Animator animation) {
        parent.activity.loadingImage.setAlpha(0);
    }
}
