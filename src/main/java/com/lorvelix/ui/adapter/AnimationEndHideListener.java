package com.lorvelix.ui.adapter;

import android.animation.Animator;
import android.view.View;

import com.lorvelix.entity.FindUser;

/**
 * Hands off to slideOutAndRemove when the animation ends. Android also calls onAnimationEnd after
 * a cancel, so the follow-up runs in both cases.
 */
class AnimationEndHideListener implements android.animation.Animator.AnimatorListener {

    final FindUserAdapter2 adapter;
    final View view;
    final FindUserAdapter2.ViewHolder2 holder;
    final FindUser user;

    AnimationEndHideListener(FindUserAdapter2 findUserAdapter, View view1, FindUserAdapter2.ViewHolder2 viewholder2, FindUser finduser) {
        super();
        adapter = findUserAdapter;
        view = view1;
        holder = viewholder2;
        user = finduser;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        FindUserAdapter2.slideOutAndRemove(adapter, view, holder, user);

    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }
}
