/*
 * Gesture handler for UGCEditActivity: a tap opens the tool panel, and a horizontal fling faster
 * than the activity's thresholdPx switches the filter in a direction set by the fling's sign.
 */
package com.lorvelix.ui.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class UGCGestureListener2 implements GestureDetector.OnGestureListener {
    final UGCEditActivity activity;

    UGCGestureListener2(UGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claims every down event so the detector goes on to report taps and flings.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap while the panel is already shown does nothing and returns false.
        if (this.activity.toolPanel.isShown()) {
            return false;
        }
        this.activity.toolPanel.show();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // With thresholdPx 1000: velocityX 1500 calls switchFilter(false), -1500 calls
        // switchFilter(true), and 500 changes nothing but is still consumed.
        if (velocityX > this.activity.thresholdPx) {
            this.activity.switchFilter(false);
        } else if (velocityX < (-this.activity.thresholdPx)) {
            this.activity.switchFilter(true);
        }
        return true;
    }
}
