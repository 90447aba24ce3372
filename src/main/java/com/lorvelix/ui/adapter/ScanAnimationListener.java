package com.lorvelix.ui.adapter;

import android.view.animation.Animation;

import com.lorvelix.ui.animation.AnimationEndAdapter;

/**
 * When the scan line has gone down and back without a result, the scan ends and the cell shows
 * the close mark.
 */
class ScanAnimationListener extends AnimationEndAdapter {
    final PhotoPickerAdapter adapter;

    ScanAnimationListener(PhotoPickerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (adapter.animating) {
            adapter.stopScanAnimation();
        }
    }
}
