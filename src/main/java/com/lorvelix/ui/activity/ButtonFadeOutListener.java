/*
 * End listener for the 200 ms shrink of the front capture button, started by
 * CaptureGestureListener. If pressed is still false when the shrink ends, the front button's image
 * and background are cleared.
 */
package com.lorvelix.ui.activity;

import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

class ButtonFadeOutListener extends AnimationEndAdapter {
    final CaptureGestureListener gestureListener;

    ButtonFadeOutListener(CaptureGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Event codes 4 and 5 in CaptureGestureListener set pressed to true. So if either arrives
        // during the shrink, the front button keeps its image.
        if (!gestureListener.activity.pressed) {
            gestureListener.activity.takeButtonFront.setImageDrawable(null);
            gestureListener.activity.takeButtonFront.setBackgroundDrawable(null);
        }
    }
}
