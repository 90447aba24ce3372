package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The content column of the chat detail panel; the panel's background is stretched to its height.
 */
public class WrapGroundLinearlayout extends LinearLayout {

    public WrapGroundLinearlayout(Context context) {
        super(context);
    }

    public WrapGroundLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
