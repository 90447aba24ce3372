package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when it has been scrolled to the bottom of its content.
 */
public class BotttomScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollToBottom();
    }

    private ScrollViewListener listener;

    public BotttomScrollView(Context context) {
        super(context);
    }

    public BotttomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollowListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View content = getChildAt(0);
        if (listener != null && content != null && t != oldt
                && t + getHeight() >= content.getMeasuredHeight()) {
            listener.onScrollToBottom();
        }
    }
}
