/*
 * A ViewPager whose touch interception catches an IllegalArgumentException thrown by the base
 * class, prints its stack trace and reports the event as not intercepted instead of letting the
 * exception escape.
 */
package com.lorvelix.ui.view.phoneview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 防止手指多点的异常
 */
public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stays false when the base call throws, so the gesture is left to the children.
        boolean result=false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }
}
