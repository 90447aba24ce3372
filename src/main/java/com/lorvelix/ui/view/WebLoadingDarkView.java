/*
 * Web loading mask whose background is the dark loading bitmap, reusing WebLoadingMaskView's show
 * and hide animations.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvelix.qdhuoxing.R;

public class WebLoadingDarkView extends WebLoadingMaskView {
    public WebLoadingDarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.bitmap_webview_loading_dark);
    }
}
