/*
 * RelativeLayout that adds no layout behavior of its own. It logs each measure pass, layout pass
 * and size change at warning level, then hands the call to the superclass unchanged.
 */
package com.lorvelix.components.bbs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

public class NewCommonView extends RelativeLayout {

    public NewCommonView(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are logged as raw packed integers with mode and size combined, so they are not
        // plain pixel values.
        Log.w("NewCommonView", "onMeasure:" + widthMeasureSpec + ":::" + heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.w("NewCommonView", "onLayout:" + (r-l) + ":::" + (b-t));
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.w("NewCommonView", "onSizeChanged:" + w + ":::" + h);
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
