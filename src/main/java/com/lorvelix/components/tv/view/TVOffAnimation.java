/*
 * A view animation that imitates a television switching off. Over 500 ms with ease-in-out timing,
 * the view stretches sideways while its height collapses to a thin line, then its width shrinks to
 * nothing, all around the view's centre.
 */
package com.lorvelix.components.tv.view;

import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class TVOffAnimation extends Animation {
    private int halfWidth;
    private int halfHeight;
    
    @Override
    public void initialize(int width, int height, int parentWidth,
            int parentHeight) {
        // Set default duration, in milliseconds, for this animation
        super.initialize(width, height, parentWidth, parentHeight);
        this.setDuration(500);
        this.setFillAfter(true);
        // The centre is stored here because applyTransformation receives only the time and the
        // transformation.
        this.halfWidth = width / 2;
        this.halfHeight = height / 2;
        this.setInterpolator(new AccelerateDecelerateInterpolator());
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        //缩放比例：水平 1--1.5，竖直 1--0.01
        //缩放中心：竖直，水平
        if (interpolatedTime < 0.8){
            // For the first 80% of the time, width grows from 1 to 1.5 (0.8 × 0.625 = 0.5) and
            // height falls from 1.01 toward 0.01. For example, at 0.4 the scale is 1.25 by 0.51.
            matrix.preScale(1f + interpolatedTime * 0.625f,
                    1.0f - interpolatedTime / 0.8f + 0.01f, halfWidth, halfHeight);
        }else{
            // For the last 20%, height stays at 0.01 and width falls linearly from 1.5 at 0.8 (7.5
            // × 0.2) to 0 at 1.0.
            matrix.preScale(1.5f / 0.2f * (1f - interpolatedTime),
                    0.01f, halfWidth, halfHeight);
        }
    }
}
