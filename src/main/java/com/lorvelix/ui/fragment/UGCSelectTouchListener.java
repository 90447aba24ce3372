/*
 * Hides the keyboard when a touch begins on the view, and returns false so the view still handles
 * the event as usual.
 */
package com.lorvelix.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class UGCSelectTouchListener implements View.OnTouchListener {

    final UGCSelectFragment fragment;

    UGCSelectTouchListener(UGCSelectFragment imp) {
        fragment = imp;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.hideKeyboard();
        }
        return false;
    }
}
