package com.lorvelix.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The story player's pager.
 */
public class CustomViewPager extends ViewPager {

    /** A page change listener of this pager. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
