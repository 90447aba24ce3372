/*
 * Waits for an animator to finish, then posts a RemoveItemTask built around this listener onto the
 * UI thread. The fields are package-visible so that task can read the adapter, user, holder and
 * row view.
 */
package com.lorvelix.ui.adapter;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;

import com.lorvelix.entity.FindUser;

class AnimationEndShowListener implements android.animation.Animator.AnimatorListener {

    final FindUserAdapter2 adapter;
    final FindUser user;
    final FindUserAdapter2.ViewHolder2 holder;
    final View view;

    AnimationEndShowListener(FindUserAdapter2 findUserAdapter, FindUser user, FindUserAdapter2.ViewHolder2 holder, View view) {
        adapter = findUserAdapter;
        this.user = user;
        this.holder = holder;
        this.view = view;
    }

    public void onAnimationCancel(Animator animator) {
    }

    /**
     * The cast requires adapter.context to be an Activity; any other context throws
     * ClassCastException.
     */
    public void onAnimationEnd(Animator animator) {
        ((Activity)adapter.context).runOnUiThread(new RemoveItemTask(this));
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }
}
