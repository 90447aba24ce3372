/*
 * A HorizontalLoadingView that uses a fixed loading image as its background and declares its own
 * desAlpha of 0.2.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvelix.components.tv.view.HorizontalLoadingView;
import com.lorvelix.qdhuoxing.R;

public class MiddleLoadingView extends HorizontalLoadingView {

    protected float desAlpha = 0.2f;

    public MiddleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.image_final_load);
    }
}
