package com.lorvelix.ui.activity;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Keeps the album arrow hint bobbing: each time the nudge ends it is started again a second later.
 */
class AnimationRepeatListener implements Animation.AnimationListener {
    final PickerAlbumActivity activity;
    final TranslateAnimation animation;

    AnimationRepeatListener(PickerAlbumActivity activity, TranslateAnimation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.arrowIcon.postDelayed(new AnimationStartRunnable2(this), 1000);
    }
}
