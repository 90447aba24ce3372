/*
 * Tidies up the story comment fragment's send loading indicator once its animator ends; the other
 * animator events are ignored.
 */
package com.lorvelix.ui.fragment;

import android.animation.Animator;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class LoadingAnimatorListener implements Animator.AnimatorListener {

    final StoryCommentFragment fragment;

    LoadingAnimatorListener(StoryCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The send image's drawable must be an AnimationDrawable or null for this cast; a running
        // frame animation is stopped before its layout is hidden.
        AnimationDrawable ad = (AnimationDrawable)fragment.sendIv.getDrawable();
        if(ad!=null && ad.isRunning()){
            ad.stop();
        }
        fragment.sendLoadLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }
}
