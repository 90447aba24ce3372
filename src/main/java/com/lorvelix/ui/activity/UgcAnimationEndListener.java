/*
 * When the animation ends and focusBusy is set, clears the flag and stops thumbnail clipping on
 * the camera view.
 */
package com.lorvelix.ui.activity;

import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

class UgcAnimationEndListener extends AnimationEndAdapter {
    final UGCCameraActivity activity;

    UgcAnimationEndListener(UGCCameraActivity uGCCameraActivity) {
        this.activity = uGCCameraActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.focusBusy) {
            activity.focusBusy = false;
            // The flag is cleared first, so an exception from stopThunbnailCliping is only printed
            // and focusBusy stays false.
            try {
                activity.cameraView.stopThunbnailCliping();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
