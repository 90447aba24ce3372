/*
 * Relays the end of an animator to FindUserAdapter2.slideOutAndRemove, passing along the adapter,
 * row view, holder and user captured when the listener was built. Start, repeat and cancel do
 * nothing; under Android's Animator contract a cancelled animation still reaches onAnimationEnd.
 */
package com.lorvelix.ui.adapter;

import android.animation.Animator;
import android.view.View;

import com.lorvelix.entity.FindUser;

class AnimationEndHideListener implements android.animation.Animator.AnimatorListener {

    final FindUserAdapter2 adapter;
    final View view;
    final FindUserAdapter2.ViewHolder2 holder;
    final FindUser user;

    AnimationEndHideListener(FindUserAdapter2 findUserAdapter, View view, FindUserAdapter2.ViewHolder2 holder, FindUser user) {
        super();
        adapter = findUserAdapter;
        this.view = view;
        this.holder = holder;
        this.user = user;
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
