/*
 * End listener for the back button's 500 ms grow animation started by CaptureGestureListener. It
 * shows the recording progress bar only if pressed is still false, meaning neither code 4 nor code
 * 5 has arrived since recording began.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

class PreviewFadeInListener extends AnimationEndAdapter {
    final CaptureGestureListener gestureListener;

    PreviewFadeInListener(CaptureGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!gestureListener.activity.pressed) {
            gestureListener.activity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
