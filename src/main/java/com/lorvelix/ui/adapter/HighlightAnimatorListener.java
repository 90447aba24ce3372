/*
 * Applies each animated value as the background color of one row view, so StoryListAdapter's
 * ArgbEvaluator animation can flash a friend row.
 */
package com.lorvelix.ui.adapter;

import android.animation.ValueAnimator;
import android.view.View;

class HighlightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final StoryListAdapter adapter;
    final View view;

    HighlightAnimatorListener(StoryListAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.setBackgroundColor((int) animation.getAnimatedValue());
    }
}
