/*
 * Draws a circular progress indicator: a full background ring, then an arc whose sweep is
 * progress/max of 360 degrees, with a centred percentage label when drawText is set. Colours,
 * stroke width, text size, max, label visibility and style are read from the RoundProgressBar
 * styleable attributes, and init() then copies them into three Paint objects. The first onDraw
 * computes centre, radius and the arc rectangle from the view width and caches them. The centre's
 * y also uses half the width, so the ring sits in the top width-by-width square. setProgress
 * clamps its value and posts a redraw, and the synchronized accessors share the view's monitor.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lorvelix.qdhuoxing.R;

/*
 * 自定义的圆圈ProgressBar
 */
public class RoundProgressBar extends View {

    /**
     * paint strokes the background ring, mProPaint draws the progress arc and mTextPaint draws the
     * percent label.
     */
    private Paint paint;
    private Paint mProPaint;
    private Paint mTextPaint;

    private int roundColor;
    private int roundProgressColor;
    private int textColor;
    private float roundWidth; // 圆环的宽度
    private float textSize;
    /**
     * Upper bound for progress; when it is 0, onDraw uses a sweep of 0 instead of dividing.
     */
    private int max;
    private int progress;
    private boolean textIsDisplayable;

    /**
     * STROKE draws an open arc starting at twelve o'clock, FILL draws a filled wedge starting at
     * three o'clock, and any other value draws no arc.
     */
    private int style;
    public static final int STROKE = 0;
    public static final int FILL = 1;
    /**
     * Gates the percent label in onDraw; it starts false.
     */
    private boolean drawText = false;
    private int centre;
    private int radius;
    private RectF mProRectF;
    /**
     * When true, onDraw negates the sweep, so the arc runs counter-clockwise.
     */
    private boolean reverse;
    /**
     * Once true, the cached centre, radius and mProRectF are reused on every later draw, even if
     * the width or roundWidth changes.
     */
    private boolean initedWidth = false; // 是否初始化中心点和radius

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        mProPaint = new Paint();
        mTextPaint = new Paint();

        // The literal indices 0 to 7 below are positions in this styleable array, so they depend
        // on the order in which its attributes are declared.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        // 获取自定义属性和默认值
        this.roundColor = mTypedArray.getColor(0, 0);
        this.roundProgressColor = mTypedArray.getColor(1,
                context.getResources().getColor(R.color.chat_detail_process_bg));
        this.textColor = mTypedArray.getColor(3, Color.GREEN);
        // getDimension returns pixels, so the defaults 15 and 2 are raw pixel sizes.
        this.textSize = mTypedArray.getDimension(4, 15);
        this.roundWidth = mTypedArray.getDimension(2, 2);
        this.max = mTypedArray.getInteger(5, 100);
        this.textIsDisplayable = mTypedArray.getBoolean(6, true);
        this.style = mTypedArray.getInt(7, 0);

        // Every attribute is read before the recycle, because the TypedArray must not be used
        // after it.
        mTypedArray.recycle();
        // init copies the fields read above into the paints, so it has to run after them.
        init();
    }

    private void init() {
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true); // 消除锯齿

        mTextPaint.setStrokeWidth(0);
        mTextPaint.setColor(textColor);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
        mTextPaint.setAntiAlias(true);// 消除锯齿

        mTextPaint.setTextSize(textSize);
        mProPaint.setColor(roundProgressColor);
        mProPaint.setStrokeWidth(roundWidth);
        mProPaint.setAntiAlias(true);// 消除锯齿
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initedWidth) {
            centre = getWidth() / 2; // 获取圆心的x坐标
            // Subtracting half the stroke keeps the ring inside the view: width 100 and roundWidth
            // 10 give centre 50 and radius 45, and the stroke covers 40 to 50 from the centre.
            radius = (int) (centre - roundWidth / 2); // 圆环的半径

            mProPaint.setStrokeWidth(roundWidth);

            // The arc's bounding square matches the ring's circle, so the progress arc lies on top
            // of the ring.
            mProRectF = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于包围的圆形的形状
            initedWidth = true;
        }

        /*
         * 画出圆环
         */
        canvas.drawCircle(centre, centre, radius, /* 半径 */
                paint); /* 圆环的画笔 */

        /*
         * 画出进度百分比
         */
        if (drawText) {
            // Truncates toward zero: progress 37 with max 80 gives 0.4625 * 100, which becomes 46.
            int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
            float textWidth = mTextPaint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            if (textIsDisplayable && percent != 0 && style == STROKE) {
                // Subtracting half the measured width centres the text horizontally, and adding
                // textSize/2 to the baseline roughly centres it vertically.
                canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, mTextPaint); // 画出进度百分比
            }
        }

        // 设置进度是实心还是空心
        float sweep = max == 0 ? 0 : (reverse ? progress * -360 / max : progress * 360 / max);
        switch (style) {
            case STROKE: {
                mProPaint.setStyle(Paint.Style.STROKE);
                // A start angle of -90 degrees places the arc's start at the top of the circle.
                canvas.drawArc(mProRectF, -90, sweep, false, mProPaint); // 根据进度画圆弧
                break;
            }
            case FILL: {
                mProPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                // With useCenter true the arc is drawn as a pie wedge; zero progress draws
                // nothing.
                if (progress != 0)
                    canvas.drawArc(mProRectF, 0, sweep, true, mProPaint); // 根据进度画圆弧
                break;
            }
            default:
                break;
        }

    }


    public synchronized int getMax() {
        return max;
    }

    /*
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        // Only rejects negative values; the current progress is left as it is and no redraw is
        // posted.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /*
     * 获取进度.需要同步
     */
    public synchronized int getProgress() {
        return progress;
    }

    /*
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步, 刷新界面
     */
    public synchronized void setProgress(int progress) {
        // Negative progress throws, and values above max are clamped, so max 100 with progress 150
        // stores 100.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // postInvalidate rather than invalidate, so this setter can be called from a thread
            // other than the UI thread.
            postInvalidate();
        }

    }


    public int getCricleColor() {
        return roundColor;
    }

    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
        // Updates the arc paint as well as the field and posts a redraw, so the new colour shows
        // right away.
        mProPaint.setColor(cricleProgressColor);
        postInvalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public boolean getReverse() {
        return reverse;
    }

    public void setReverse(boolean reverse) {
        // Applies from the next onDraw; no redraw is requested here.
        this.reverse = reverse;
    }

}
