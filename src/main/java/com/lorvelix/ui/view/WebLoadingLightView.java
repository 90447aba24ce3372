/*
 * Light web loading indicator built on TopLoadingView; the constructor clears the image with
 * resource 0 and shows the light loading bitmap as the background.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvelix.components.tv.view.TopLoadingView;
import com.lorvelix.qdhuoxing.R;

public class WebLoadingLightView extends TopLoadingView {
    public WebLoadingLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(0);
        setBackgroundResource(R.drawable.bitmap_webview_loading_light);
    }
}
