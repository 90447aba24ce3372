package com.lorvelix.ui.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * A touch listener for buttons: the button shrinks a little while pressed (generalPressAni) and
 * springs back on release (generalUpAni); a release inside the button is a click, handed to
 * onClick.
 */
public abstract class BtnPressScaleClickListener implements View.OnTouchListener, View.OnClickListener {

    private static final float PRESSED_SCALE = 0.85f;
    private static final long DURATION = 100;

    /** Shrinks a view about its centre and keeps it shrunk. */
    public Animation generalPressAni() {
        ScaleAnimation animation = new ScaleAnimation(1f, PRESSED_SCALE, 1f, PRESSED_SCALE,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    /** Brings a shrunk view back to its size. */
    public Animation generalUpAni() {
        ScaleAnimation animation = new ScaleAnimation(PRESSED_SCALE, 1f, PRESSED_SCALE, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DURATION);
        return animation;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.startAnimation(generalPressAni());
                break;
            case MotionEvent.ACTION_UP:
                v.startAnimation(generalUpAni());
                Rect bounds = new Rect(0, 0, v.getWidth(), v.getHeight());
                if (v.isEnabled() && bounds.contains((int) event.getX(), (int) event.getY())) {
                    onClick(v);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                v.startAnimation(generalUpAni());
                break;
        }
        return true;
    }

    @Override
    public abstract void onClick(View v);
}
