package com.lorvelix.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The login/register bar, hidden until its delayed slide starts, is shown for the slide and stays
 * shown after it.
 */
class AnimEndListener extends AnimatorListenerAdapter {
    final EntranceActivity activity;

    AnimEndListener(EntranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.bottomLayout.setVisibility(View.VISIBLE);
    }
}
