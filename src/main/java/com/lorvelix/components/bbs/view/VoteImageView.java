/*
 * Draws a vote result on top of an image: after the image, a translucent strip along the bottom
 * edge holds a bar whose length is the vote rate as a share of the view width, with the percentage
 * text right-aligned inside the strip. Sizes and colors come from the VoteView styled attributes
 * or from the setters. onSizeChanged lays out the strip and then calls reSetTextState, which
 * setVoteRate also calls, to place the bar end and the text. setVoted picks the text color and
 * turns on an outline around the whole view, and none of this is drawn unless vote display is on.
 */
package com.lorvelix.components.bbs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvelix.qdhuoxing.R;

public class VoteImageView extends ImageView implements IVote {

    /**
     * Gap in pixels between the right edge of the percentage text and the right edge of the view.
     */
    private float mTextMargin = 5;
    private int mTextX;
    private int mTextY;
    /**
     * Height of the bottom strip; onSizeChanged sets the strip top to the view height minus this,
     * so a 200 px view with the default gives a top of 178.
     */
    private float mBottomHeight = 22;
    private String mText = "56%";
    private Rect mBackRect = new Rect();      //背景
    private Rect mVoteRect = new Rect();
    private int mBgColor = Color.argb(0x99, 0xff, 0xff, 0xff);       //背景颜色
    private int mNormalTxtColor = Color.argb(0x80, 0x0, 0x0, 0x0);
    private int mVoteTxtColor = Color.argb(0xff, 0x0, 0x0, 0x0);
    private int mVoteColor = Color.argb(0xff, 0x0, 0x0, 0x0);
    private int mCurrentTxtColor = Color.argb(0x80, 0x0, 0x0, 0x0);
    private int mRate;
    /**
     * Bar length used when the rate is 0, so a thin bar still shows instead of nothing.
     */
    private float mDefaultWidth = 8;  //默认显示一条黑线
    private Paint mPaint;
    private boolean isVote;          //投票状态
    private boolean isDisplayVote;

    public VoteImageView(Context context) {
        this(context, null);
    }

    public VoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL);
        if (attrs != null) {
            // When an attribute is absent, each read falls back to a fixed default, matching the
            // field initializers where a field has one.
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.VoteView);

            mPaint.setTextSize(t.getDimension(8, 18));
            mPaint.setStrokeWidth(t.getDimension(7, 3));
            mTextMargin = t.getDimension(2, 5);
            mBottomHeight = t.getDimension(1, 22);
            mDefaultWidth = t.getDimension(6, 8);
            mBgColor = t.getColor(0, Color.argb(0x99, 0xff, 0xff, 0xff));
            mNormalTxtColor = t.getColor(4, Color.argb(0x80, 0x0, 0x0, 0x0));
            mVoteTxtColor = t.getColor(5, Color.argb(0xff, 0x0, 0x0, 0x0));
            mVoteColor = t.getColor(3, Color.argb(0xff, 0x0, 0x0, 0x0));
            mCurrentTxtColor = mNormalTxtColor;
            isDisplayVote = t.getBoolean(9, false);
            mRate = t.getInteger(10, 0);
            // The view has no size yet, so the text and bar positions computed here are recomputed
            // once onSizeChanged runs.
            setVoteRate(mRate);
            t.recycle();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint style is set back to FILL first because the voted outline below leaves it as
        // STROKE after the previous draw.
        if (isDisplayVote) {
            //画背景
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mBgColor);
            canvas.drawRect(mBackRect, mPaint);
            mPaint.setColor(mVoteColor);
            canvas.drawRect(mVoteRect, mPaint);
            //画文字
            mPaint.setColor(mCurrentTxtColor);
            canvas.drawText(mText, mTextX, mTextY, mPaint);

            //投票后画出黑线
            if (isVote) {
                mPaint.setColor(mVoteColor);
                mPaint.setStyle(Paint.Style.STROKE);
                // Outline of the whole view, using the stroke width from the attribute or from
                // setDiverWidth.
                canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
            }
        }
    }

    /**
     * Only stored; the strip rectangles use it the next time onSizeChanged runs.
     */
    public void setBottomHeight(int bottomHeight) {
        this.mBottomHeight = bottomHeight;
    }

    public void setDiverWidth(int diverWidth) {
        mPaint.setStrokeWidth(diverWidth);
    }

    public void setTxtSize(int txtSize) {
        mPaint.setTextSize(txtSize);
    }


    public void setVoteColor(int color) {
        mVoteColor = color;
    }

    public void setTxtMargin(int margin) {
        mTextMargin = margin;
    }

    public void setDefauleWidth(int width) {
        mDefaultWidth = width;
    }

    @Override
    public void setVoteRate(int rate) {
        mText = rate + "%";
        mRate = rate;
        reSetTextState();
    }

    @Override
    public void setVoteDisplay(boolean isDisplay) {
        isDisplayVote = isDisplay;
    }

    private void reSetTextState() {
        // With centered text alignment, x is the text's center, so subtracting half the measured
        // width puts the text's right edge mTextMargin from the view edge: width 300, text 40 and
        // margin 5 give 275.
        mTextX = (int) (getWidth() - mPaint.measureText(mText) / 2 - mTextMargin);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Centers the text vertically in the strip; FontMetrics.top is negative, so a strip from
        // 178 to 200 (center 189) with top -17 and bottom 5 gives a baseline of 189 - 11 + 17 =
        // 195.
        mTextY = (int) (mBackRect.top + (mBackRect.bottom - mBackRect.top) / 2.0f - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top);
        mVoteRect.left = 0;
        if (mRate == 0) {
            mVoteRect.right = (int) mDefaultWidth;
        } else {
            // The bar length is the rate as a share of the width: a width of 300 at 56 percent
            // gives 168.
            mVoteRect.right = (int) (getWidth() / 100.0f * mRate);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            mBackRect.left = 0;
            mBackRect.right = w;
            // Both rectangles share the strip's vertical extent; reSetTextState runs afterwards so
            // the text is centered in the new strip.
            mBackRect.top = (int) (h - mBottomHeight);
            mBackRect.bottom = h;
            mVoteRect.top = (int) (h - mBottomHeight);
            mVoteRect.bottom = h;
            reSetTextState();
        }
    }

    @Override
    public int getVoteColor() {
        return mVoteColor;
    }

    @Override
    public void setVoted(boolean isVote) {
        // Besides turning on the outline in onDraw, this picks which text color onDraw uses.
        this.isVote = isVote;
        if (isVote) {
            mCurrentTxtColor = mVoteTxtColor;
        } else {
            mCurrentTxtColor = mNormalTxtColor;
        }
    }
}
