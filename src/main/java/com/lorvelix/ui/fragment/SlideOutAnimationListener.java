/*
 * Finishes a view swap in the message fragment: when the outgoing view's animation ends, that view
 * is removed from layout and the incoming view, if any, is made visible and slides in from the
 * bottom.
 */
package com.lorvelix.ui.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.animation.AnimationEndAdapter;

class SlideOutAnimationListener extends AnimationEndAdapter {

    final MsgCommonFragment fragment;
    final View hideView;
    final View showView;

    SlideOutAnimationListener(MsgCommonFragment fragment, View hideView, View showView) {
        this.fragment = fragment;
        this.hideView = hideView;
        this.showView = showView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        hideView.setVisibility(View.GONE);
        // With a null showView, only the outgoing view is hidden.
        Animation animation2 = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_in_bottom);
        if (showView != null) {
            showView.setVisibility(View.VISIBLE);
            showView.startAnimation(animation2);
        }
    }
}
