/*
 * Draws an arrow bitmap that slides from 10dp to 29dp over 1.5 seconds and loops, with a pause
 * before each pass, until the animation is cancelled. A ValueAnimator writes currentX and
 * invalidates on every frame, and its end listener restarts it unless the cancel flag is set. It
 * starts on attach or when window focus returns, but only once setArrowRes has supplied a bitmap.
 * It stops on detach, or when focus is lost while the view is visible. setArrowRes must run before
 * the view is sized, because mTop is only set in onSizeChanged.
 */
package com.lorvelix.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvelix.utils.SystemUtils;

public class SendArrowView extends ImageView {

    boolean cancel;
    byte valideIndex;
    public String mTag = "unknow";

    /**
     * Field initializers run after the ImageView constructor, so getContext() is already valid
     * here.
     */
    private float startX = SystemUtils.dpToPx(getContext(), 10.0F);
    private float endX = SystemUtils.dpToPx(getContext(), 29.0F);
    float currentX = startX;
    private float mTop;
    private Bitmap mBitmap;
    private Paint mPaint = new Paint();
    ValueAnimator mAni;

    public SendArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        // The animator is built from startX and endX, which the field initializers above have
        // already set.
        mAni = ValueAnimator.ofFloat(startX, endX);
        mAni.setDuration(1500);
        mAni.setStartDelay(300);
        mAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                currentX = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        mAni.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Cleared at each start so that the next natural end loops again.
                cancel = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Puts the arrow back at its starting x during the delay before the next pass.
                currentX = startX;
                // 被取消时不再循环播放
                if (!cancel) {
                    // Restores the 300 ms pause, which onAnimationCancel sets to 0.
                    mAni.setStartDelay(300);
                    mAni.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // ValueAnimator.cancel() calls onAnimationCancel before onAnimationEnd, so this
                // flag stops the end listener from restarting the loop.
                cancel = true;
                currentX = startX;
                // Lets a restart after a cancel begin at once; the end listener sets the delay
                // back to 300 ms.
                mAni.setStartDelay(0);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    public SendArrowView(Context context) {
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isStarted() is already true during the start delay, so this check also avoids a second
        // start while the animator is waiting.
        if (mBitmap != null && !mAni.isStarted()) {
            mAni.start();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Focus changes are ignored while the view is not VISIBLE.
        if(getVisibility()==VISIBLE) {
            if (!hasWindowFocus) {
                mAni.cancel();
            } else {
                if (mBitmap != null && !mAni.isStarted()) {
                    mAni.start();
                }
            }
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mBitmap != null) {
            // Centres the bitmap vertically: a height of 48 with a 24-pixel bitmap gives mTop 12.
            mTop = (h - mBitmap.getHeight()) / 2f;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAni.isStarted()) {
            mAni.cancel();
        }
    }

    public void setArrowRes(int res) {
        // Only decodes the bitmap; it neither starts the animation nor sets mTop.
        mBitmap = BitmapFactory.decodeResource(getResources(), res);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            // The arrow is drawn before super.onDraw, so the ImageView's own drawable paints over
            // it.
            canvas.drawBitmap(mBitmap, currentX, mTop, mPaint);
        }
        super.onDraw(canvas);
    }
}
