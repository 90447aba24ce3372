package com.lorvelix.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class EditTouchListener implements View.OnTouchListener {

    final UGCEditActivity activity;

    EditTouchListener(UGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every touch is forwarded. gestureDetector's return value decides whether the event is
        // consumed.
        return activity.gestureDetector.onTouchEvent(motionEvent);
    }

}
