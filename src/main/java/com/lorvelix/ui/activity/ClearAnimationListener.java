/*
 * Animation listener shared by UGCEditActivity's map-button animations; when an animation ends, it
 * detaches itself from that animation.
 */
package com.lorvelix.ui.activity;

import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

class ClearAnimationListener extends AnimationEndAdapter {
    final UGCEditActivity activity;

    ClearAnimationListener(UGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After this, restarting the same Animation object no longer calls back here.
        animation.setAnimationListener(null);
    }
}
