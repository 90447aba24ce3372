/*
 * ImageView that logs the bitmap's width and height together with the view's current width and
 * height whenever a non-null bitmap is set, then sets the bitmap as usual.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvelix.utils.LogUtil;

/**
 * 设置图片时打印图片和控件尺寸的ImageView
 */

public class WarpImageView extends ImageView {
    public WarpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm != null) {
            LogUtil.debug("testImageView", bm.getWidth() + ":::" + bm.getHeight() + "w:" + getWidth() + "h" + getHeight());
        }
        super.setImageBitmap(bm);
    }
}
