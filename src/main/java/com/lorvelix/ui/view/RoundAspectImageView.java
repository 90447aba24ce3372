package com.lorvelix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvelix.qdhuoxing.R;

/**
 * An ImageView with rounded corners that takes the width it is given and sets its height from the
 * aspect attribute (width / height, 1 when absent): with aspect 0.75 a 300px wide view is 400px
 * high.
 */
public class RoundAspectImageView extends ImageView {

    private float aspect = 1f;
    private float cornerRadius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundAspectImageView(Context context) {
        this(context, null);
    }

    public RoundAspectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.aspect});
            aspect = a.getFloat(0, 1f);
            a.recycle();
        }
        if (aspect <= 0) {
            aspect = 1f;
        }
        cornerRadius = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.round(width / aspect);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
