/*
 * Arranges child views left to right and wraps to a new row whenever the running width passes the
 * view's width, optionally hiding rows past a maximum count. onMeasure pads and measures each
 * child and counts rows to size the view. onLayout repeats the same row-breaking sums on those
 * measured sizes, so the two passes must stay in step. Each row's bottom is the current child's
 * height times the row number, so children of mixed heights give uneven rows.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * 多行view
 *
 */
public class QdWrapView extends ViewGroup{

    protected static final int SIDE_MARGIN = 0;
    protected static final int TEXT_MARGIN = 0;

    protected int PADDING_HOR = 10;
    protected int PADDING_VERTICAL = 5;

    protected int line = 0; //-1 或 0 不限制行数

    /**
     * Copied from PADDING_VERTICAL only at construction, so a later setPaddingVer call does not
     * change the top padding.
     */
    protected int mPaddingTop = PADDING_VERTICAL;


    public QdWrapView(Context context) {
        super(context);
    }

    public QdWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QdWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPaddingHor(int paddingHor){
        PADDING_HOR = paddingHor;
    }

    public void setPaddingVer(int paddingVer){
        PADDING_VERTICAL = paddingVer;
    }

    public void setPaddingTop(int paddingTop) {
        this.mPaddingTop = paddingTop;
    }

    public void setMaxLine(int line){
        this.line = line;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int top = 0;
            int right = 0;
            int childCount = this.getChildCount();
            int width = r - l;
            int line = 1;

            for (int i=0; i<childCount; i++) {
                View child = getChildAt(i);

                int height = child.getMeasuredHeight();
                int wid = child.getMeasuredWidth();

                right += wid + SIDE_MARGIN;

                // The i > 0 check keeps the first child on row 1 even if it is wider than the
                // view. With width 300 and three children of width 120, the running sums are 120,
                // 240 and 360, so the third child starts row 2 with right reset to 120.
                if (right > width && i > 0) {
                    right = wid + SIDE_MARGIN;
                    line++;
                }

                // Children beyond the row limit stay attached but get a zero-size frame.
                if (this.line > 0 && line > this.line) {
                    child.layout(0, 0, 0, 0);
                    continue;
                }


                // The row's bottom edge: in row 2 with a height of 40, top is 80, so the child
                // spans 40 to 80.
                top = (height + TEXT_MARGIN) * line;
                if (i==0) {
                    child.layout(right - wid + SIDE_MARGIN, top - height, right + SIDE_MARGIN, top);
                } else {
                    child.layout(right - wid, top - height, right, top);
                }
            }

            Log.w("view_layout","onLayout");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The width is taken from the spec whatever its mode.
        int widthSize = (MeasureSpec.getSize(widthMeasureSpec)) + SIDE_MARGIN;
        final int childCount = getChildCount();

        int textRight = 0;
        int textBottom = 0;
        int line = 1;

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // This overwrites any padding the child had, on every measure pass.
            child.setPadding(PADDING_HOR, mPaddingTop, PADDING_HOR, PADDING_VERTICAL);
            // A spec of 0 is UNSPECIFIED with size 0, so each child takes its natural size.
            child.measure(0,0);

            int right = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            textRight = textRight + SIDE_MARGIN + right;
            if (textRight > widthSize && i > 0) {
                line++;
                textRight = right + SIDE_MARGIN;
            }

            if (this.line > 0 && line > this.line) {
                // Stopping here leaves textBottom at the bottom of the last allowed row.
                break;
            }

            textBottom= (height + TEXT_MARGIN) * line;
        }

        // With no children the height is 0.
        setMeasuredDimension(widthSize, textBottom);
    }
}
