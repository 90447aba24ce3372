/*
 * A HorizontalLoadingView preset with the top loading image. Its own desAlpha field hides the
 * inherited one, and the inherited animations keep reading the parent's value.
 */
package com.lorvelix.components.tv.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvelix.components.tv.R;

public class TopLoadingView extends HorizontalLoadingView {
    protected float desAlpha = 1;

    public TopLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.bg_loading_top);
    }
}
