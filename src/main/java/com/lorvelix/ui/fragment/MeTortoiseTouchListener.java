package com.lorvelix.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the dimmed background of the expanded tortoise panel folds it back.
 */
class MeTortoiseTouchListener implements View.OnTouchListener {
    final MeFragment fragment;

    MeTortoiseTouchListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.tortoiseLayout.stopAnim();
            fragment.resetTortoise();
        }
        return true;
    }
}
