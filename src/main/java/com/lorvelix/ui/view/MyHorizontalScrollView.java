package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that logs key and touch handling.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean arrowScroll(int direction) {
        // super.arrowScroll runs twice, once for the log and once for the result, so one arrow key
        // may scroll twice.
        Log.e("boolean",""+super.arrowScroll(direction));
        return super.arrowScroll(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The superclass still handles the touch, but false is returned to the parent whatever it
        // did.
        Log.d("touchevent","touchevent"+super.onTouchEvent(ev));
        return false;
    }
}
