/*
 * Hides loadingVideoView by setting its alpha to 0 whenever the fragment's looping pulse animator
 * ends or is cancelled. It reaches the fragment through the FragmentPulseAnimListener that created
 * it.
 */
package com.lorvelix.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FragmentResetAlphaListener extends AnimatorListenerAdapter {

    final FragmentPulseAnimListener owner;

    FragmentResetAlphaListener(FragmentPulseAnimListener outer) {
        owner = outer;
    }

    public void onAnimationEnd(Animator animation) {
        owner.fragment.loadingVideoView.setAlpha(0.0F);
    }

    public void onAnimationCancel(Animator animation) {
        owner.fragment.loadingVideoView.setAlpha(0.0F);
    }

}
