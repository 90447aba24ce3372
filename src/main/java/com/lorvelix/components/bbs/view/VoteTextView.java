/*
 * Shows a vote result behind a TextView's own text: a bar spanning the full height, whose length
 * is the vote rate as a share of the width, with the percentage drawn right-aligned and vertically
 * centered. Optional top and bottom divider lines come from the Diver attributes. When display is
 * off, only a bar of the default width is drawn at the left edge. onSizeChanged and setVoteRate
 * both call reSetTextState to place the bar end and the text, and setVoted picks the color for
 * both the percentage and the TextView text.
 */
package com.lorvelix.components.bbs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;

public class VoteTextView extends TextView implements IVote {
    /**
     * Non-empty placeholder until setVoteRate replaces it with the rate text.
     */
    private String mText = "H";
    private float mTextMargin;
    private int mTextX;
    private int mTextY;
    private Rect mVoteRect = new Rect();
    private int mCurrentTxtColor;
    private int mNormalTxtColor;
    private int mVoteTxtColor;
    private int mVoteColor;
    private int mRate;
    private float mDefaultWidth;
    private Paint mPaint;
    private boolean isDisplayVote;
    private float mTopDiverHeight;
    private int mDiverColor;
    private float mBottomDiverHeight;

    public VoteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.VoteView);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(t.getDimension(8, 18));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL);
        mTextMargin = t.getDimension(2, 5);
        mNormalTxtColor = t.getColor(4, Color.argb(0x80, 0x0, 0x0, 0x0));
        mVoteTxtColor = t.getColor(5, Color.argb(0xff, 0x0, 0x0, 0x0));
        mVoteColor = t.getColor(3, Color.argb(0xff, 0x0, 0x0, 0x0));
        mDefaultWidth = t.getDimension(6, 8);
        isDisplayVote = t.getBoolean(9, false);
        mRate = t.getInteger(10, 0);
        // This runs before the view has a size, so the positions are recomputed in onSizeChanged.
        setVoteRate(mRate);
        mCurrentTxtColor = mNormalTxtColor;
        setTextColor(mCurrentTxtColor);
        t.recycle();

        TypedArray diver_t = context.obtainStyledAttributes(attrs, R.styleable.Diver);
        // The top divider height is truncated to whole pixels, unlike the bottom one.
        mTopDiverHeight = (int) diver_t.getDimension(0, 0);
        mDiverColor = diver_t.getColor(2, 0);
        mBottomDiverHeight = diver_t.getDimension(1, 0);
        diver_t.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The vote graphics are drawn before super.onDraw at the end, so the TextView's own text
        // appears over them.
        if (isDisplayVote) {
            mPaint.setColor(mVoteColor);
            canvas.drawRect(mVoteRect, mPaint);
            //画文字
            mPaint.setColor(mCurrentTxtColor);
            canvas.drawText(mText, mTextX, mTextY, mPaint);
        } else {
            mPaint.setColor(mVoteColor);
            canvas.drawRect(0, 0, mDefaultWidth, getHeight(), mPaint);
        }

        // The bottom divider is nested here, so it is drawn only when the top divider height is
        // also positive.
        if (mTopDiverHeight > 0) {
            mPaint.setColor(mDiverColor);
            canvas.drawLine(0, 0, getWidth(), mTopDiverHeight, mPaint);
            if (mBottomDiverHeight > 0) {
                canvas.drawLine(0, getHeight() - mBottomDiverHeight, getWidth(), getHeight(), mPaint);
            }
        }

        super.onDraw(canvas);
    }

    @Override
    public void setVoteDisplay(boolean isDisplay) {
        isDisplayVote = isDisplay;
    }

    @Override
    public void setVoteRate(int rate) {
        mText = rate + "%";
        mRate = rate;
        reSetTextState();
    }

    private void reSetTextState() {
        Rect rect = new Rect();
        mPaint.getTextBounds(mText, 0, mText.length(), rect);
        // Same right alignment as the image variant: the centered text's x is the width minus half
        // the text width minus the margin.
        mTextX = (int) (getWidth() - mPaint.measureText(mText) / 2 - mTextMargin);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Centers the baseline in the full view height; getHeight() / 2 is integer division, so a
        // height of 51 with top -17 and bottom 5 gives 25 - 11 + 17 = 31.
        mTextY = (int) (getHeight() / 2 - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top);
        mVoteRect.left = 0;
        if (mRate == 0) {
            mVoteRect.right = (int) mDefaultWidth;
        } else {
            // A rate of 0 uses the default width; otherwise a width of 200 at 30 percent ends the
            // bar at 60.
            mVoteRect.right = (int) (getWidth() / 100.0f * mRate);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh != h || oldw != w) {
            mVoteRect.top = 0;
            mVoteRect.bottom = h;
            if (!TextUtils.isEmpty(mText)) {
                reSetTextState();
            }
        }
    }

    @Override
    public int getVoteColor() {
        return mVoteColor;
    }

    @Override
    public void setVoted(boolean isVote) {
        if (isVote) {
            mCurrentTxtColor = mVoteTxtColor;
        } else {
            mCurrentTxtColor = mNormalTxtColor;
        }
        // Applying the color to the TextView keeps its own text in step with the percentage text.
        setTextColor(mCurrentTxtColor);
    }
}
