/*
 * Touch listener that removes the stored overlay view from its stored parent on any touch event.
 * It returns false, so the touch is not consumed and the touched view's own handling still runs.
 */
package com.lorvelix.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class OverlayRemoveTouchListener implements View.OnTouchListener {
    final UGCCameraActivity activity;
    final ViewGroup parent;
    final View view;

    OverlayRemoveTouchListener(UGCCameraActivity activity, ViewGroup parent, View view) {
        this.activity = activity;
        this.parent = parent;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        parent.removeView(view);
        return false;
    }
}
