/*
 * Animator update listener that sets each animated value as the background color of the holder's
 * item view; the animator must produce Integer values or the cast fails.
 */
package com.lorvelix.ui.adapter;

import android.animation.ValueAnimator;

class ProgressColorAnimator implements ValueAnimator.AnimatorUpdateListener {

    final StoryListAdapter2 adapter;

    final StoryListAdapter2.StoryUserViewHolder holder;


    ProgressColorAnimator(final StoryListAdapter2 adapter, final StoryListAdapter2.StoryUserViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        holder.itemView.setBackgroundColor((Integer) animation.getAnimatedValue());
    }
}
