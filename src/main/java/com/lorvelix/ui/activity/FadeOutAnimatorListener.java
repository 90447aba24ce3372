/*
 * After a fade-out Animator finishes, stops the frame animation on the given image and hides the
 * given view. Start, repeat and cancel are ignored.
 */
package com.lorvelix.ui.activity;

import android.animation.Animator;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

class FadeOutAnimatorListener implements Animator.AnimatorListener {

    SingleMsgActivity activity;
    ImageView image;
    View view;

    FadeOutAnimatorListener(SingleMsgActivity activity, ImageView image, View view)
    {
        this.activity = activity;
        this.image = image;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // The drawable must be null or an AnimationDrawable. Null passes the cast and is skipped
        // by the check below, and any other type throws ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable)image.getDrawable();
        if (animationDrawable != null && animationDrawable.isRunning())
            animationDrawable.stop();
        // 8 is View.GONE, so the view also stops taking layout space.
        view.setVisibility(8);
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
    }

}
