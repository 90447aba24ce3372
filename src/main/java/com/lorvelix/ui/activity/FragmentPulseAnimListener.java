/*
 * When the animation it listens to ends, this listener hides the progress text's parent view and
 * restarts a looping fade of loadingVideoView between alpha 0.4 and 0.9. The looping animator is
 * created once and kept in fragment.blinkAnimator, so later ends reuse it. A cancel only hides the
 * view.
 */
package com.lorvelix.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

class FragmentPulseAnimListener extends AnimatorListenerAdapter {

    final StoryFinalFragment fragment;

    FragmentPulseAnimListener(StoryFinalFragment outer) {
        fragment = outer;
    }

    public void onAnimationEnd(Animator animation) {
        if(fragment.blinkAnimator == null) {
            // Each pass lasts 1000 ms, with -1 repeating it without end and mode 2 reversing it,
            // so one bright-and-back cycle takes 2 seconds.
            fragment.blinkAnimator = ObjectAnimator.ofFloat(fragment.loadingVideoView, "alpha", new float[]{0.4F, 0.9F});
            fragment.blinkAnimator.setDuration(1000L);
            fragment.blinkAnimator.setRepeatCount(-1);
            fragment.blinkAnimator.setRepeatMode(2);
            fragment.blinkAnimator.start();
            fragment.blinkAnimator.addListener(new FragmentResetAlphaListener(this));
        }
        fragment.hideView((View) fragment.progressText.getParent());
        // Ending and then restarting replays the pulse from its first value.
        fragment.blinkAnimator.end();
        fragment.loadingVideoView.setAlpha(0.0F);
        fragment.blinkAnimator.start();
    }

    public void onAnimationCancel(Animator animation) {
        fragment.loadingVideoView.setAlpha(0.0F);
    }


}
