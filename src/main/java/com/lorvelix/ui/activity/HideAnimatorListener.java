/*
 * When the hide animation of the profile's loading area ends, it stops the send icon's frame
 * animation and removes the loading layout.
 */
package com.lorvelix.ui.activity;

import android.animation.Animator;
import android.graphics.drawable.AnimationDrawable;

class HideAnimatorListener implements Animator.AnimatorListener {
    final ProfileActivity activity;

    HideAnimatorListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The icon's drawable must be an AnimationDrawable or null; any other type throws
        // ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) this.activity.sendIcon.getDrawable();
        if (drawable != null && drawable.isRunning()) {
            drawable.stop();
        }
        // GONE takes the loading layout out of layout only after the hide animation has finished.
        this.activity.loadLayout.setVisibility(8);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
