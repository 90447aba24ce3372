/*
 * Passes each animated float from FriendlyView's mAni to setProgress, which stores it and redraws
 * the ring. FriendlyView registers this listener in its constructor.
 */
package com.lorvelix.components.chance.ui.view;

import android.animation.ValueAnimator;

class FriendlyViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FriendlyView friendlyView;

    FriendlyViewUpdateListener(FriendlyView friendlyView) {
        this.friendlyView = friendlyView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        friendlyView.setProgress(value);
    }
}
