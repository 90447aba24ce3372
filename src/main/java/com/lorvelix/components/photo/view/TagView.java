package com.lorvelix.components.photo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.lorvelix.components.chance.util.SystemTool;

/**
 * Photo tag: the tag text, and when drawCount the like count on a round badge (count
 * background bitmap) to its right. Width wraps the content; the height is set by the layout.
 */
public class TagView extends View {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCountPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mCountRect = new Rect();
    private String mText = "";
    private String mCount = "";
    private boolean mDrawCount = true;
    private Bitmap mCountBG;
    private int mPadding;
    private int mCountSize;

    public TagView(Context context) {
        super(context);
        mTextPaint.setTextSize(SystemTool.sp2px(context, 13));
        mCountPaint.setTextSize(SystemTool.sp2px(context, 10));
        mCountPaint.setTextAlign(Paint.Align.CENTER);
        mPadding = SystemTool.dip2px(context, 10);
        mCountSize = SystemTool.dip2px(context, 20);
    }

    public void setText(String text, String count) {
        mText = text == null ? "" : text;
        mCount = count == null ? "" : count;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setDrawCount(boolean drawCount) {
        mDrawCount = drawCount;
        requestLayout();
        invalidate();
    }

    public void setCountBG(Bitmap bitmap) {
        mCountBG = bitmap;
        invalidate();
    }

    private boolean showCount() {
        return mDrawCount && !TextUtils.isEmpty(mCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mPadding * 2 + (int) mTextPaint.measureText(mText);
        if (showCount()) {
            width += mPadding / 2 + mCountSize;
        }
        Paint.FontMetricsInt fm = mTextPaint.getFontMetricsInt();
        int height = Math.max(fm.bottom - fm.top, mCountSize) + mPadding;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(mText, mPadding, baseline, mTextPaint);
        if (showCount()) {
            int right = getWidth() - mPadding;
            int top = (getHeight() - mCountSize) / 2;
            mCountRect.set(right - mCountSize, top, right, top + mCountSize);
            if (mCountBG != null) {
                canvas.drawBitmap(mCountBG, null, mCountRect, null);
            }
            // white on the selected (red) badge, the text colour on the plain one
            mCountPaint.setColor(isSelected() ? Color.WHITE : mTextPaint.getColor());
            Paint.FontMetrics cfm = mCountPaint.getFontMetrics();
            canvas.drawText(mCount, mCountRect.exactCenterX(),
                    mCountRect.exactCenterY() - (cfm.ascent + cfm.descent) / 2f, mCountPaint);
        }
    }
}
