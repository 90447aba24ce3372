/*
 * Mirrors an integer ValueAnimator's value onto the fragment's progress bar.
 */
package com.lorvelix.ui.activity;

import android.animation.ValueAnimator;

class StoryProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final StoryFinalFragment fragment;

    StoryProgressAnimatorListener(StoryFinalFragment storyFinalFragment) {
        this.fragment = storyFinalFragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast requires an int-valued animator. setProgress is skipped when the bar already
        // shows that value.
        int intValue = (Integer) valueAnimator.getAnimatedValue();
        if (fragment.progressBar.getProgress() != intValue) {
            fragment.progressBar.setProgress(intValue);
        }
    }
}
