/*
 * Draws a white circular progress overlay under an ImageView's own image. An offscreen layer holds
 * a sector covering the unfinished share of the circle. Its center is then cleared to leave a
 * ring, and a white disc or rounded square is drawn in the middle before the image. Progress runs
 * from 0 to 100 and is animated by a runnable that reposts itself every SPECE_TIME milliseconds,
 * stepping mProgress toward mSetProgress under mLock. onSizeChanged must run before anything extra
 * is drawn, since it builds the rectangles and radius that onDraw reads.
 */
package com.lorvelix.components.drift.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RingProgressView extends ImageView {

    private static final String TAG = RingProgressView.class.getSimpleName();

    /**
     * Ring width in dp for the radius, but onDraw also subtracts it as raw pixels for the
     * zero-progress disc.
     */
    private static final int CIRCLE_WIDTH = 10;

    private PorterDuffXfermode mXORMode = new PorterDuffXfermode(PorterDuff.Mode.XOR);

    private PorterDuffXfermode mClearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    private Paint mPaint;

    private RectF mRecf;

    private RectF mInnerRecf;

    private float radius;

    /**
     * Animation tick interval in milliseconds.
     */
    private static final int SPECE_TIME = 20;

    /**
     * Amount added to mProgress on each tick; mSetProgress is the target the ticks stop at.
     */
    float upProgress;

    float mSetProgress;

    Runnable mAniRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (mLock) {
                // Stops reposting once the target is reached, and clamps the last step so progress
                // never overshoots it.
                if (mProgress < mSetProgress) {
                    mProgress += upProgress;
                    if (mProgress > mSetProgress) {
                        mProgress = mSetProgress;
                    }
                    postInvalidate();
                    postDelayed(mAniRunnable, SPECE_TIME);
                }
            }
        }
    };

    private final Object mLock = new Object();

    private int mDuration = 500;


    public RingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }

    Float mProgress = new Float(0);

    public void setProgress(float progress) {
        synchronized (mLock) {
            // A lower value restarts from zero, so the ring animates forward again rather than
            // backwards.
            if (progress < mProgress) {
                reSetProgress();
            }
            // When the target has already been reached no tick chain is running, so a new one is
            // started; otherwise the running chain picks up the new target and step. With the
            // default 500 ms, going from 0 to 100 gives a step of 100 / 500 * 20 = 4, so about 25
            // ticks.
            if (mSetProgress <= mProgress) {
                mSetProgress = progress;
                upProgress = (mSetProgress - mProgress) / (float) mDuration * SPECE_TIME;
                post(mAniRunnable);
            } else {
                mSetProgress = progress;
                upProgress = (mSetProgress - mProgress) / (float) mDuration * SPECE_TIME;
            }
        }
    }

    /**
     * The non-animated path cancels pending ticks and sets mSetProgress to the new value.
     */
    public void setProgress(float progress, boolean isAni) {
        if (isAni) {
            setProgress(progress);
        } else {
            // Holds the same lock as the tick, so no animation step can land between these
            // assignments.
            synchronized (mLock) {
                removeCallbacks(mAniRunnable);
                mProgress = progress;
                mSetProgress = progress;
                postInvalidate();
            }
        }
    }

    public void reSetProgress() {
        mSetProgress = 0;
        mProgress = 0f;
        postInvalidate();
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first size change there are no bounds, so only the image is drawn.
        if (mRecf == null || mProgress < 0) {
            super.onDraw(canvas);
            return;
        }
        int saveCount = canvas.saveLayer(mRecf, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        mPaint.setXfermode(mXORMode);
        mPaint.setColor(Color.argb(255, 255, 255, 255));
        if (mProgress < 100) {
            // Converts percent to degrees. The sector starts at 12 o'clock plus the done angle and
            // sweeps the rest, so at 25 it spans 90 degrees round to 360. At 100 or more no sector
            // is drawn.
            float progress = mProgress / 100 * 360;
            canvas.drawArc(mRecf, -90 + progress, 360 - progress, true, mPaint);
        }

        mPaint.setXfermode(mClearMode);
        mPaint.setColor(Color.argb(255, 0, 255, 0));
        // Clearing this circle inside the layer leaves only the sector's outer band as the ring,
        // half the dp ring width thick.
        canvas.drawCircle(mRecf.width() / 2, mRecf.height() / 2, radius, mPaint);
        mPaint.setXfermode(null);
        canvas.restoreToCount(saveCount);

        // At zero a white disc fills the middle. Once progress starts it becomes a rounded square
        // over the middle 40 percent of each side.
        if (mProgress == 0) {
            mPaint.setColor(Color.argb(255, 255, 255, 255));
            canvas.drawCircle(mRecf.width() / 2, mRecf.height() / 2, radius - CIRCLE_WIDTH, mPaint);
        } else {
            mPaint.setColor(Color.argb(255, 255, 255, 255));
            canvas.drawRoundRect(mInnerRecf, 12, 12, mPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            final int ringWidth = dip2px(CIRCLE_WIDTH);
            mRecf = new RectF(0, 0, w, h);
            mInnerRecf = new RectF(w * 0.3f, h * 0.3f, w * 0.7f, h * 0.7f);
            // Only the width feeds the radius; the height is not used here.
            radius = (w - ringWidth) / 2f;
        }
    }

    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating in order to round: at density 2.75, 10 dp gives 27.5 + 0.5,
        // stored as 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
