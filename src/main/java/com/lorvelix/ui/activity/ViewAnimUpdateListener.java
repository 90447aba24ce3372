/*
 * On each animator frame, moves a view to the AnimBean point and scales it by the bean's angle,
 * making the view visible on the first frame.
 */
package com.lorvelix.ui.activity;

import android.animation.ValueAnimator;
import android.view.View;

import com.lorvelix.entity.AnimBean;

class ViewAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AddNearBuddyActivity activity;
    final View view;
    final int threshold;

    ViewAnimUpdateListener(AddNearBuddyActivity activity, View view, int threshold) {
        this.activity = activity;
        this.view = view;
        this.threshold = threshold;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        AnimBean bean = (AnimBean) animation.getAnimatedValue();
        view.setX(bean.point.x);
        view.setY(bean.point.y);
        float scale = bean.angle * 1f / 90;
        // Scale grows with the angle and reaches full size at angle 90, or at the threshold when
        // that is below 90: threshold 45 with angle 30 gives 0.67, threshold 120 with angle 30
        // gives 0.33.
        if (threshold < 90) {
            scale = bean.angle * 1f / threshold;
        }
        // Capped at 1, so with threshold 45 an angle of 60 would give 1.33 and is clamped to full
        // size.
        if (scale > 1) {
            scale = 1f;
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
