/*
 * An abstract LinearLayout that inflates view_close_light when built from XML and adds it as its
 * only child.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvelix.qdhuoxing.R;

public abstract class CloseLightView extends LinearLayout{
    public Context mContext;
    public CloseLightView(Context context,AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With a null parent, the root's layout_ attributes are ignored and `addView` applies
        // default params.
        View view = inflater.inflate(R.layout.view_close_light, null);
        addView(view);
    }
}
