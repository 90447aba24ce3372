/*
 * Returns true for every event, so each touch counts as handled by this listener.
 */
package com.lorvelix.ui.tools;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        return true;
    }
}
