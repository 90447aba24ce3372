/*
 * When the preceding animation ends, shows the snap text view and attaches an endless blinking
 * fade to it.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class BlinkAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    BlinkAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.snapTextTv.setVisibility(View.VISIBLE);
        // Fades between full and half opacity for 1000 ms each way, reversing and repeating until
        // something clears the animation, such as HideViewRunnable or SnapSentRunnable.
        AlphaAnimation blinkAnim = new AlphaAnimation(1, 0.5f);
        blinkAnim.setDuration(1000);
        blinkAnim.setFillAfter(false);
        blinkAnim.setRepeatMode(AlphaAnimation.REVERSE);
        blinkAnim.setRepeatCount(Animation.INFINITE);
        activity.snapTextTv.setAnimation(blinkAnim);
    }
}
