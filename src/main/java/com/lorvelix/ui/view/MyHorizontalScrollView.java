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
        // super.arrowScroll runs once; its result is logged and returned.
        boolean result = super.arrowScroll(direction);
        Log.e("boolean",""+result);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The superclass handles the touch, and its result is logged and returned to the parent.
        boolean handled = super.onTouchEvent(ev);
        Log.d("touchevent","touchevent"+handled);
        return handled;
    }
}
