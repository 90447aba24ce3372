package com.lorvelix.ui.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener for buttons: the button shrinks a little while pressed and springs back on
 * release; a release inside the button is a click, handed to onClick.
 */
public abstract class BtnPressScaleClickListener implements View.OnTouchListener, View.OnClickListener {

    private static final float PRESSED_SCALE = 0.85f;
    private static final long DURATION = 100;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(DURATION).start();
                return true;
            case MotionEvent.ACTION_UP:
                v.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
                Rect bounds = new Rect(0, 0, v.getWidth(), v.getHeight());
                if (v.isEnabled() && bounds.contains((int) event.getX(), (int) event.getY())) {
                    onClick(v);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                v.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
                return true;
        }
        return true;
    }

    @Override
    public abstract void onClick(View v);
}
