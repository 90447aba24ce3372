/*
 * Moves an animated point along a circle. For each fraction it takes that share of totalAngle as
 * the angle, places a point at outerRadius from the activity's center using the activity's sine
 * and cosine offsets, and shifts it back by innerRadius on both axes. Start and end values are
 * ignored.
 */
package com.lorvelix.ui.activity;

import android.graphics.PointF;

import com.lorvelix.entity.AnimBean;

class NearBuddyPathEvaluator implements android.animation.TypeEvaluator {

    final AddNearBuddyActivity activity;
    final int totalAngle;

    NearBuddyPathEvaluator(AddNearBuddyActivity activity, int totalAngle) {
        this.activity = activity;
        this.totalAngle = totalAngle;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return evaluatePoint(fraction, (AnimBean) startValue, (AnimBean) endValue);
    }

    public AnimBean evaluatePoint(float fraction, AnimBean startValue, AnimBean endValue) {
        AnimBean point = new AnimBean();
        PointF fPoint = new PointF();
        // The angle is truncated to a whole number; with totalAngle 360 and fraction 0.5 it is
        // 180, and with fraction 0.999 it is 359.
        int angle = (int) (totalAngle * fraction);
        fPoint.x = activity.centerX + activity.sinOffset(activity.outerRadius, angle) - activity.innerRadius;
        fPoint.y = activity.centerY + activity.cosOffset(activity.outerRadius, angle) - activity.innerRadius;
        point.point = fPoint;
        point.angle = angle;
        return point;
    }
}
