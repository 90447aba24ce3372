/*
 * Behaves the same as OverlayRemoveTouchListener: any touch removes the stored view from the
 * stored parent. The false return leaves the event unconsumed for the touched view's normal
 * handling.
 */
package com.lorvelix.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class OverlayRemoveTouchListenerAlt implements View.OnTouchListener {
    final UGCCameraActivity activity;
    final ViewGroup parent;
    final View view;

    OverlayRemoveTouchListenerAlt(UGCCameraActivity activity, ViewGroup parent, View view) {
        this.activity = activity;
        this.parent = parent;
        this.view = view;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        parent.removeView(view);
        return false;
    }
}
