// Stand-in for PorterShapeImageView of android-shape-imageview (com.github.siyamed.shapeimageview):
// the app calls setSiShape(int) and setBlur(boolean), which the served 0.9.3 lacks.
package com.github.siyamed.shapeimageview.mask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to the alpha of a shape drawable (setSiShape), optionally kept square.
 * Blurring is only noted, not drawn.
 */
public class PorterShapeImageView extends ImageView {
    private Drawable mShape;
    private boolean mSquare;
    private boolean mBlur;
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PorterShapeImageView(Context context) {
        this(context, null);
    }

    public PorterShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PorterShapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setSiShape(int drawableRes) {
        mShape = getResources().getDrawable(drawableRes);
        invalidate();
    }

    public void setSquare(boolean square) {
        mSquare = square;
        requestLayout();
    }

    public void setBlur(boolean blur) {
        mBlur = blur;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mSquare) {
            int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(size, size);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mShape == null) {
            super.onDraw(canvas);
            return;
        }
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        // The shape's alpha is kept as the mask of what was drawn.
        int maskCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), mMaskPaint);
        mShape.setBounds(0, 0, getWidth(), getHeight());
        mShape.draw(canvas);
        canvas.restoreToCount(maskCount);
        canvas.restoreToCount(saveCount);
    }
}
