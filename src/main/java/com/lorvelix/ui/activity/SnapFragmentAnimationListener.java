/*
 * When the first-frame animation ends, hides the fragment's firstFrameView, drops its image and
 * removes the finished animation from the view.
 */
package com.lorvelix.ui.activity;

import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

class SnapFragmentAnimationListener extends AnimationEndAdapter {

    SnapBaseFragment fragment;

    SnapFragmentAnimationListener(SnapBaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        fragment.hideView(fragment.firstFrameView);
        // Setting the drawable to null releases the view's reference to the frame image after
        // hiding.
        fragment.firstFrameView.setImageDrawable(null);
        fragment.firstFrameView.clearAnimation();
    }

}
