package com.lorvelix.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a cell while it is pressed. It never consumes the event, so click and long click still
 * follow.
 */
class EmojiTouchListener implements View.OnTouchListener {
    final EmojiGridAdapter adapter;

    EmojiTouchListener(EmojiGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1.0f);
                break;
        }
        return false;
    }
}
