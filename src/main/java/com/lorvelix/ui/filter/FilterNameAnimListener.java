package com.lorvelix.ui.filter;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

/**
 * The picked filter's name fades in, stays a moment, then fades out and is hidden again.
 */
class FilterNameAnimListener extends AnimationEndAdapter {
    final FilterMenu2 owner;

    FilterNameAnimListener(FilterMenu2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.filterNameText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(200);
        fadeOut.setStartOffset(800);
        fadeOut.setAnimationListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                owner.filterNameText.setVisibility(View.INVISIBLE);
            }
        });
        owner.filterNameText.startAnimation(fadeOut);
    }
}
