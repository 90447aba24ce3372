/*
 * Draws an integer counter that animates each step by one: the digits that change slide vertically
 * and cross-fade while the shared leading digits stay still. plusOne and reduceOne split the old
 * and new numbers with makeTxt and start one ValueAnimator. The update listener feeds its value
 * into mOffset and onDraw turns it into positions and alpha. Calls made during a running animation
 * are queued in mQueen and replayed one at a time from onAnimationEnd. onSizeChanged must have run
 * before either step method, because it creates the animator and the text baseline.
 */
package com.lorvelix.components.bbs.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvelix.components.bbs.R;
import com.lorvelix.utils.LogUtil;

import java.util.LinkedList;

public class AniTextView extends TextView {
    private static final String TAG = AniTextView.class.getSimpleName();
    /**
     * Text drawn without motion: the leading digits the old and new counts share, or the whole
     * count after setOrignalCount.
     */
    private String mNoAniTxt = "";
    /**
     * The changing suffix of the previous count, which moves out and fades during an animation.
     */
    private String mOldAniTxt = "";
    /**
     * The changing suffix of the next count, which moves in and fades in, and stays drawn at rest
     * once the animation ends.
     */
    private String mNewAniTxt = "";
    /**
     * Left x positions set by measureTxt; mTxtY is the baseline set in onSizeChanged.
     */
    private float mNewX;
    private float mOldX;
    private float mNoX;
    private float mTxtY;
    private float newWidth;
    private float oldWidth;
    private float noAnWidth;
    private int mCurrentCount;
    /**
     * Selects the motion onDraw plays; it returns to TYPE_NO_DRAW only when an animation ends with
     * nothing queued.
     */
    byte mDrawType = TYPE_NO_DRAW;
    private static final byte TYPE_DRAW_UP_2_DOWN = 1;
    private static final byte TYPE_DRAW_DOWN_2_UP = 2;
    private static final byte TYPE_NO_DRAW = 3;
    private ValueAnimator mAin;
    /**
     * Current animator value, running from 0 to half the view height.
     */
    float mOffset;
    private int currentColor;
    private int oldColor;
    private int newColor;
    private boolean isChangeColor;

    /**
     * Pending steps: a positive byte replays plusOne and a negative one replays reduceOne.
     */
    LinkedList<Byte> mQueen = new LinkedList<>();
    private ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float animatedValue = (Float) animation.getAnimatedValue();
            // postInvalidate asks for an onDraw pass that reads the new offset.
            mOffset = animatedValue;

            postInvalidate();

        }
    };


    public void plusOne() {
        // Uses mAin from onSizeChanged; while it runs, the step is only queued and is applied
        // after the current animation.
        if (!mAin.isRunning()) {
            makeTxt(Integer.toString(mCurrentCount), Integer.toString(++mCurrentCount));
            // The digits leaving the view keep the previous target color, and the digits arriving
            // are always red.
            oldColor = newColor;
            newColor = colorRed;
            mDrawType = TYPE_DRAW_UP_2_DOWN;
            mAin.start();
        } else
            mQueen.add(TYPE_DRAW_UP_2_DOWN);

    }

    public boolean isAnimating() {
        return mDrawType != TYPE_NO_DRAW;
    }

    public void setChangeColor(boolean b) {
        isChangeColor = b;
    }

    public void reduceOne() {
        if (!mAin.isRunning()) {
            makeTxt(Integer.toString(mCurrentCount), Integer.toString(--mCurrentCount));
            mDrawType = TYPE_DRAW_DOWN_2_UP;
            // The leaving digits are always red; the arriving ones turn gray only when color
            // changing is on and the count drops below zero, e.g. 0 to -1.
            if (isChangeColor && mCurrentCount < 0) {
                oldColor = colorRed;
                newColor = colorGray;
            } else {
                oldColor = colorRed;
                newColor = colorRed;
            }
            mAin.start();
        } else
            mQueen.add((byte) -TYPE_DRAW_UP_2_DOWN);
    }

    // Splits the texts into a static prefix and the animated rest
    private void makeTxt(String oldTxt, String newTxt) {
        // For equal lengths the scan stops at the highest index where both strings agree, e.g.
        // "109" to "110" keeps "1" static and animates "09" to "10". Different lengths, e.g. "9"
        // to "10", animate everything.
        if (oldTxt.length() == newTxt.length()) {
            int last = 0;
            int currentPos = oldTxt.length() - 1;
            while (currentPos >= 0) {
                if (oldTxt.charAt(currentPos) == newTxt.charAt(currentPos)) {
                    last = currentPos + 1;
                    break;
                }
                currentPos--;
            }
            mNoAniTxt = oldTxt.substring(0, last);
            mOldAniTxt = oldTxt.substring(last, oldTxt.length());
            mNewAniTxt = newTxt.substring(last, newTxt.length());

        } else {
            mNoAniTxt = "";
            mOldAniTxt = oldTxt;
            mNewAniTxt = newTxt;
        }
        LogUtil.verbose(TAG, "mNoAniTxt:" + mNoAniTxt + "mOldAniTxt:" + mOldAniTxt + "mNewAniTxt:" + mNewAniTxt);
        measureTxt();
    }

    private void measureTxt() {
        newWidth = getPaint().measureText(mNewAniTxt);
        oldWidth = getPaint().measureText(mOldAniTxt);
        noAnWidth = getPaint().measureText(mNoAniTxt);
        // The prefix and the new suffix are centred together, e.g. width 100 with each part 10
        // wide gives mNoX 40 and both suffixes at 50.
        mOldX = noAnWidth + (getWidth() - noAnWidth - oldWidth) / 2;
        mNewX = noAnWidth + (getWidth() - noAnWidth - newWidth) / 2;
        mNoX = 0 + (getWidth() - noAnWidth - newWidth) / 2;

    }

    public void setOrignalCount(int count) {
        LogUtil.verbose(TAG, "setOrignalCount: " + count);
        mCurrentCount = count;
        mDrawType = TYPE_NO_DRAW;
        mNoAniTxt = Integer.toString(count);
        mNewAniTxt = "";
        mOldAniTxt = "";
        // A selected view starts gray; otherwise it starts red.
        currentColor = isSelected() ? colorGray : colorRed;
        oldColor = currentColor;
        newColor = currentColor;
        measureTxt();
        postInvalidate();
    }

    private int colorGray;
    private int colorRed;

    private Animator.AnimatorListener mAlistener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!mQueen.isEmpty()) {

                // The replay is posted so that it runs after this callback returns, and then
                // passes through the normal isRunning check.
                if (mQueen.poll() > 0) {
                    post(new Runnable() {
                        @Override
                        public void run() {

                            plusOne();
                        }
                    });
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {

                            reduceOne();
                        }
                    });
                }
            } else {
                // With nothing queued, the view returns to its static drawing.
                mDrawType = TYPE_NO_DRAW;
                postInvalidate();
            }

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    };

    public int getCurrentCount() {

        return mCurrentCount;
    }

    public AniTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorGray = getResources().getColor(R.color.c505050);
        colorRed = getResources().getColor(R.color.cff5b5b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = getPaint();
        float percent;
        // Color and alpha are reset on each draw, because the animated branches leave them
        // changed.
        p.setColor(newColor);
        p.setAlpha(255);
        LogUtil.verbose(TAG, "mDrawType:" + mDrawType + " color:" + currentColor + " mNoAniTxt:" + mNoAniTxt + " New:" + mNewAniTxt + " Old:" + mOldAniTxt);
        if (!TextUtils.isEmpty(mNoAniTxt))
            canvas.drawText(mNoAniTxt, mNoX, mTxtY, p);
        switch (mDrawType) {
            case TYPE_DRAW_UP_2_DOWN:
                // Fraction of the animation done, e.g. height 100 and offset 25 gives 0.5 and
                // alpha 127.
                percent = mOffset / (getHeight() / 2f);
                p.setColor(newColor);
                p.setAlpha((int) (percent * 255));
                // The new suffix falls from half a height above the baseline onto it, and the old
                // suffix falls the same distance below it.
                canvas.drawText(mNewAniTxt, mNewX,
                        mTxtY - getHeight() / 2f + mOffset, p);
                p.setColor(oldColor);
                p.setAlpha((int) ((1 - percent) * 255));
                canvas.drawText(mOldAniTxt, mOldX, mTxtY + mOffset, p);
                break;
            case TYPE_DRAW_DOWN_2_UP:
                percent = mOffset / (getHeight() / 2f);
                p.setColor(newColor);
                p.setAlpha((int) (percent * 255));
                // The mirror image of the case above: the new suffix rises from below and the old
                // suffix rises away.
                canvas.drawText(mNewAniTxt, mNewX,
                        mTxtY + getHeight() / 2f - mOffset, p);
                p.setColor(oldColor);
                p.setAlpha((int) ((1 - percent) * 255));
                canvas.drawText(mOldAniTxt, mOldX, mTxtY - mOffset, p);
                break;
            case TYPE_NO_DRAW:
                p.setColor(newColor);
                // At rest only the new suffix is drawn in place; after setOrignalCount it is
                // empty, so the prefix alone shows the count.
                canvas.drawText(mNewAniTxt, mNewX, mTxtY, p);
            default:
                break;
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh != h || oldw != w) {
            Paint.FontMetrics fm = getPaint().getFontMetrics();
            // Baseline that centres the font's top-to-bottom box vertically; fm.top is negative,
            // so subtracting it moves the baseline down.
            mTxtY = (int) (h / 2 - (fm.bottom - fm.top) / 2 - fm.top);
            measureTxt();
            // A fresh animator is built for each size so that its range matches half the current
            // height.
            mAin = ValueAnimator.ofFloat(0, getHeight() / 2f);
            mAin.addUpdateListener(listener);
            mAin.addListener(mAlistener);
        }

    }

    Rect rect;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {

        super.onLayout(changed, left, top, right, bottom);
        // Holds the bounds passed by the parent, in the parent's coordinates.
        rect = new Rect(left, top, right, bottom);
    }
}
