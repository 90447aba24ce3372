package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A SideBar whose letters share out its whole height, however tall it is laid out; the letter
 * size follows the row height (at most 12dp).
 */
public class ResizeSideBar extends SideBar {

    public ResizeSideBar(Context context) {
        super(context);
    }

    public ResizeSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > 0 && letters.length > 0) {
            m_nItemHeight = h / letters.length;
            int maxTextSize = (int) (12 * getResources().getDisplayMetrics().density);
            m_nTextSize = Math.min(maxTextSize, m_nItemHeight * 4 / 5);
            invalidate();
        }
    }
}
