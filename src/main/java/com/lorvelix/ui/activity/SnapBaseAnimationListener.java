/*
 * When the first-frame animation ends, hides the activity's firstFrameView, drops its image and
 * removes the finished animation from the view.
 */
package com.lorvelix.ui.activity;

import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

class SnapBaseAnimationListener extends AnimationEndAdapter {

    SnapBaseActivity activity;

    SnapBaseAnimationListener(SnapBaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.hideView(activity.firstFrameView);
        // Setting the drawable to null releases the view's reference to the frame image once it is
        // hidden.
        activity.firstFrameView.setImageDrawable(null);
        activity.firstFrameView.clearAnimation();
    }

}
