package com.lorvelix.ui.view.diyEmoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the wheel pickers, the view the wheel listeners are told about.
 */
public abstract class AbstractWheel extends View {

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
