/*
 * Draws a circular progress indicator: a full background circle stroke, then a clockwise arc from
 * twelve o'clock sized by mProgress out of 100. When mCircleLine is set, filled dots are drawn at
 * both ends of the arc. `setProgress` redraws at once; `setProgressByAni` runs a ValueAnimator
 * whose listener feeds each value into `setProgress`. The centre, arc bounds and stroke width are
 * computed in `onSizeChanged`, so values given to `setSize` only reach those on a later size
 * change.
 */
package com.lorvelix.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lorvelix.qdhuoxing.R;

/**
 * 圆形加载进度条
 */

public class CircleProgressBar extends View {

    private int mColor;
    private int mProgressColor;

    /**
     * A percentage, because `onDraw` maps 100 to 360 degrees.
     */
    private float mProgress;
    /**
     * The constructor halves the attribute value, so the default of 10dp gives a 5dp radius.
     */
    private float mRadius;
    private float mWidth;

    private boolean mCircleLine;

    private Paint mPaint = new Paint();
    private PointF mCenter = new PointF();
    private RectF mRectF = new RectF();

    private ValueAnimator mAni = new ValueAnimator();
    /**
     * Animated values go through `setProgress`, so animation and direct calls share the same
     * redraw path.
     */
    private ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator val) {
            setProgress((Float) val.getAnimatedValue());
        }
    };


    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, defStyle, 0);

        mColor = a.getColor(1, Color.WHITE);
        mProgressColor = a.getColor(3, Color.RED);
        mWidth = a.getDimension(0, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()));
        mRadius = a.getDimension(2, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())) / 2;
        // Read as an integer, so XML can only give whole percentages.
        mProgress = a.getInteger(4, 0);
        a.recycle();

        mPaint.setStyle(Paint.Style.STROKE);

        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        mPaint.setAntiAlias(true);

        mAni.addUpdateListener(listener);
    }

    public void setColor(int color, int progressColor) {
        mColor = color;
        mProgressColor = progressColor;
    }

    public void setSize(float width, float radius) {
        mWidth = width;
        mRadius = radius;
    }

    public void setProgressByAni(float progress) {
        if(progress != mProgress) {
            if(mAni.isRunning())
                mAni.cancel();
            // Starts from the current mProgress, so a cancelled animation continues from where it
            // stopped.
            mAni.setFloatValues(mProgress, progress);
            // duration must not be negative when the progress goes down
            mAni.setDuration((long) Math.abs(10 * (progress - mProgress)));
            mAni.start();
        }
    }


    public void setProgress(float progress) {
        // Setting an equal value skips the redraw.
        if(progress != mProgress) {
            mProgress = progress;
            invalidate();
        }
    }

    public void setCircleLine(boolean isShow){
        mCircleLine = isShow;
    }


    @Override
    protected void onDraw(Canvas canvas) {

        canvas.save();

        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(mCenter.x, mCenter.y, mRadius, mPaint);

        mPaint.setColor(mProgressColor);
        // For example, 25 gives 90 degrees. A start angle of -90 is twelve o'clock, and the sweep
        // runs clockwise.
        float fan = mProgress / 100 * 360;
        canvas.drawArc(mRectF, -90, fan, false, mPaint);

        if(mCircleLine) {
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(mCenter.x, mRectF.top, mWidth / 2, mPaint);
            // The end dot uses the angle fan-90 to match the arc's start offset: with fan 90 it
            // sits at (centre x + radius, centre y).
            canvas.drawCircle((float) (mCenter.x + mRadius * Math.cos(Math.toRadians(fan-90))),(float) (mCenter.y + mRadius * Math.sin(Math.toRadians(fan-90))) , mWidth / 2, mPaint);
        }


        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // The stroke width is applied here on every size change, not when `setSize` is called.
        mPaint.setStrokeWidth(mWidth);

        if(w!=oldw || h!= oldh) {
            float x = w / 2.0f, y = h / 2.0f;

            mCenter.x = x;
            mCenter.y = y;

            mRectF.left = x - mRadius;
            mRectF.top = y - mRadius;
            // Because x is w/2, right equals x + radius, and bottom likewise equals y + radius.
            mRectF.right = w - mRectF.left;
            mRectF.bottom = h - mRectF.top;
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

}
