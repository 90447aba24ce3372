/*
 * TypeEvaluator that moves a PointF along a cubic Bézier curve from the animation's start value to
 * its end value, with two fixed control points given at construction.
 */
package com.lorvelix.ui.tools;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import java.util.Random;

public class BezierEvaluator implements TypeEvaluator {

    private Random random = new Random();
    private PointF controlPoint1;
    private PointF controlPoint2;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (PointF) startValue, (PointF) endValue);
    }

    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    public PointF interpolate(float t, PointF p0, PointF p3) {

        float next = 1 - t;
        PointF finalPoint = new PointF();
        // Weights are (1−t)³, 3(1−t)²t, 3(1−t)t² and t³. So t=0 returns p0 and t=1 returns p3,
        // while t=0.5 weights p0 and p3 by 0.125 each and each control point by 0.375.
        finalPoint.x = next * next * next * p0.x + 3 * next * next * t * controlPoint1.x + 3 * next * t * t * controlPoint2.x + t * t * t * p3.x;
        finalPoint.y = next * next * next * p0.y + 3 * next * next * t * controlPoint1.y + 3 * next * t * t * controlPoint2.y + t * t * t * p3.y;

        return finalPoint;

    }
}
