/*
 * HorizontalScrollView subclass that only forwards the three standard constructors. It behaves
 * exactly like its parent and can be inflated from XML through the AttributeSet constructors.
 */
package com.lorvelix.components.story.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class NHorizontalScrollView extends HorizontalScrollView {

    public NHorizontalScrollView(Context context) {
        super(context);
    }

    public NHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
