/*
 * Static helpers that build view animations: a linear rotation loaded from a resource, and a scale
 * pop for an ImageView.
 */
package com.lorvelix.ui.tools;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.lorvelix.qdhuoxing.R;

public class AnimationHelper {

    public static Animation loadRotateAnimation(Context context) {
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim_gif_collect);

        // Overrides whatever duration the resource sets, so one run takes 1000 ms.
        rotateAnimation.setDuration(1000);//设置动画持续时间

        rotateAnimation.setInterpolator(new LinearInterpolator());//设置插值器【采用匀速运动】
        // Keeps the final transformation applied after the animation ends instead of snapping
        // back.
        rotateAnimation.setFillAfter(true);//保持图片状态

        return rotateAnimation;
    }


    public static void playBounceAnimation(float from, float to, int duration, int pause, ImageView iv) {

        // Scale runs 0, 1.06, 0.96, 1.00, 0.98, 1 over duration ms on both axes, so the image
        // grows in with a damped bounce; the other parameters are not read.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1.06f, 0.96f, 1.00f, 0.98f, 1f);
        PropertyValuesHolder scaleY  = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1.06f, 0.96f, 1.00f, 0.98f, 1f);

        ObjectAnimator collapseAnimator = ObjectAnimator.ofPropertyValuesHolder(iv, scaleX, scaleY);
        collapseAnimator.setDuration(duration);
        collapseAnimator.start();
    }
}
