/*
 * Circular progress ring drawn after the parent class's own drawing. It draws a full circle in
 * mColor, then a clockwise arc in mProgressColor from twelve o'clock with round dots at both ends.
 * setProgressByAni drives mAni, whose update listener feeds each value to setProgress, which
 * stores it and redraws.
 */
package com.lorvelix.components.chance.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

public class FriendlyView extends CircleDrawableImageView {

    public FriendlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mAni.addUpdateListener(listener);
    }

    /**
     * The value is used as the stroke width in pixels and as the dot diameter. Padding on each
     * side is three quarters of it, so 8 gives 6. Stroke width is only applied in onSizeChanged,
     * so call this before layout.
     */
    public void setWidth(int dpWidth) {
        mWidth = dpWidth;
        int padding = (int) (mWidth / 4f * 3);
        setPadding(padding, padding, padding, padding);
    }

    public void setColor(int color, int progressColor) {
        mColor = color;
        mProgressColor = progressColor;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mPaint.setStrokeWidth(mWidth);
        // Keeps the centred stroke inside the view: w 100 and width 8 give radius 46, so the
        // stroke reaches 50 from the centre.
        mRadius = (w - mWidth) / 2f;
        if (w != oldw || h != oldh) {
            float cx = w / 2f;
            float cy = h / 2f;
            mCenter.x = cx;
            mCenter.y = cy;
            mRectF.left = cx - mRadius;
            mRectF.top = cy - mRadius;
            // Mirrors left across the view, which makes right equal cx + radius.
            mRectF.right = w - mRectF.left;
            mRectF.bottom = h - mRectF.top;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(mCenter.x, mCenter.y, mRadius, mPaint);
        mPaint.setColor(mProgressColor);
        // Progress is a percentage: 25 sweeps 90 degrees clockwise from -90, which is twelve
        // o'clock.
        float sweep = (mProgress / 100f) * 360f;
        if (sweep > 0) {
            canvas.drawArc(mRectF, -90, sweep, false, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(mCenter.x, mRectF.top, mWidth / 2f, mPaint);
            // End dot: at sweep 90 the angle is 0, so the dot sits at (cx + radius, cy), three
            // o'clock.
            float x = (float) (mRadius * Math.cos(Math.toRadians(sweep - 90)) + mCenter.x);
            float y = (float) (mRadius * Math.sin(Math.toRadians(sweep - 90)) + mCenter.y);
            canvas.drawCircle(x, y, mWidth / 2f, mPaint);
        }
    }

    public void setProgressByAni(float progress) {
        if (progress != mProgress) {
            if (mAni.isRunning()) {
                mAni.cancel();
            }
            mAni.setFloatValues(mProgress, progress);
            // 10 ms per point, so 30 to 80 runs for 500 ms. Starting from mProgress works even
            // after a cancel, because the update listener keeps it current.
            mAni.setDuration((long) (Math.abs(progress - mProgress) * 10));
            mAni.start();
        }
    }

    public void setProgress(float progress) {
        if (progress != mProgress) {
            mProgress = progress;
            invalidate();
        }
    }

    public int dip2px(float dpValue) {
        // 得到屏幕关联的DisplayMetrics类
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds the result: density 2.75 and 10 dp give 28.
        return (int) (dpValue * scale + 0.5f);
    }

    private Paint mPaint = new Paint();

    private float mWidth;

    private int mProgressColor;

    private int mColor;

    private float mRadius;

    private PointF mCenter = new PointF();

    private RectF mRectF = new RectF();

    private float mProgress;
    private ValueAnimator mAni = new ValueAnimator();
    private ValueAnimator.AnimatorUpdateListener listener = new FriendlyViewUpdateListener(this);
}
