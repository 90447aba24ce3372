package com.lorvelix.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The scan line sweeps until its animation is stopped; then the line is hidden.
 */
class ScanAnimatorListener extends AnimatorListenerAdapter {
    final ScanQrCodeActivity activity;

    ScanAnimatorListener(ScanQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.scanLine.setVisibility(View.GONE);
    }
}
