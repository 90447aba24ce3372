/*
 * Draws a white circle sized to the smaller dimension, first as an outline and then filled. Each
 * pass uses its own alpha, set through setAlpha(float, float).
 */
package com.lorvelix.components.chance.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView  extends View{
    private Paint mCirclePaint;
    private int mDiverAlpha; // paint的透明度
    private int mFillAlpha;

    public CircleView(Context context) {
        this(context, null);
    }
    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mCirclePaint = new Paint();
        // White with zero alpha; onDraw sets the alpha before drawing each circle.
        mCirclePaint.setColor(0x00FFFFFF);
        mCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mCirclePaint.setAntiAlias(true);// 抗锯齿
        mDiverAlpha = 255;
        mFillAlpha = 255;
    }

    /**
     * Values are cast to int for Paint.setAlpha, which takes 0 to 255, and are used on the next
     * draw.
     */
    public void setAlpha(float diverAlpha, float fillAlpha) {
        mDiverAlpha = (int) diverAlpha;
        mFillAlpha = (int) fillAlpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // A 200 by 100 view gives centre (100, 50) and radius 50.
        int radius = Math.min(cx, cy);
        mCirclePaint.setAlpha(mDiverAlpha);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, radius, mCirclePaint);
        mCirclePaint.setAlpha(mFillAlpha);
        mCirclePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, radius, mCirclePaint);
    }
}
