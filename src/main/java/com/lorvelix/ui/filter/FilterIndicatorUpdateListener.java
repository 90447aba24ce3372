/*
 * Moves the tab indicator to each animated x value while it slides toward the beauty tab, from its
 * current x to one indicator width to the right.
 */
package com.lorvelix.ui.filter;

import android.animation.ValueAnimator;

class FilterIndicatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BeautyFilterMenu owner;

    FilterIndicatorUpdateListener(BeautyFilterMenu temp) {
        owner = temp;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        owner.indicator.setX(value);
    }
}
