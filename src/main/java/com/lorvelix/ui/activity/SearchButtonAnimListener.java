package com.lorvelix.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * After the search button has scaled away it is hidden; after showing it stays visible.
 */
class SearchButtonAnimListener extends AnimatorListenerAdapter {
    final SearchJidActivity activity;
    final boolean show;

    SearchButtonAnimListener(SearchJidActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!show) {
            activity.searchButton.setVisibility(View.GONE);
        }
    }
}
