/*
 * An ImageSpan whose draw centres the drawable vertically between the line's top and bottom,
 * instead of using the alignment passed to the constructor.
 */
package com.lorvelix.ui.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 垂直居中绘制的图片
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, final Bitmap b, final int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text, final int start, final int end, final float x, final int top, final int y, int bottom,
                     final Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Half the free space above the drawable, taking its bounds' bottom as its height: with
        // top 0, bottom 30 and height 20, j is 5, so the image spans 5 to 25.
        int j = (bottom - top - b.getBounds().bottom) / 2;
        canvas.translate(x, j + top);
        b.draw(canvas);
        canvas.restore();
    }

}
