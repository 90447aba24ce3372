/*
 * Waiting indicator that draws four concentric circles at the view centre: a translucent fill, a
 * solid white 3 dp ring and two faint rings whose stroke width and radius grow on each tick. A
 * Handler posts itself every 50 ms while isDraw is true, invalidating the view and advancing the
 * rings. setDraw, attach and detach start or stop that loop, and each first removes any pending
 * tick so that only one loop runs.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.lorvelix.utils.SystemUtils;

/**
 * 等待声音波状态效果view
 */
public class WaveRipView extends View {
    private int firstRadius;
    private int secRadius;
    /**
     * Radius and stroke of the third ring, grown by the handler and reset together with the fourth
     * ring.
     */
    int tRadius;
    int fRadius;
    int tStrokeWidth = 1;
    int tStep = 2;
    int fStrokeWidth = 1;
    private Paint innerPaint;
    private Paint secPaint;
    private Paint thirdPaint;
    private Paint fourPaint;
    /**
     * Gates both drawing and rescheduling; while false, the view draws nothing of its own.
     */
    boolean isDraw = false;

    public WaveRipView(Context context) {
        this(context, null);
    }

    public WaveRipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setDraw(boolean draw) {
        // true starts the 50ms tick loop and false ends it; a pending tick is dropped either way.
        isDraw = draw;
        handler.removeMessages(1);
        if (isDraw)
            handler.sendEmptyMessage(1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching resumes the loop if drawing is on; removing first avoids starting a second
        // chain.
        handler.removeMessages(1);
        if (isDraw)
            handler.sendEmptyMessage(1);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching cancels the pending tick, so the handler stops invalidating a detached view.
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    public WaveRipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        firstRadius = SystemUtils.dpToPx(getContext(), 49);
        secRadius = SystemUtils.dpToPx(getContext(), 50);
        tRadius = SystemUtils.dpToPx(getContext(), 52);
        fRadius = SystemUtils.dpToPx(getContext(), 52);

        innerPaint = new Paint();
        innerPaint.setColor(0x5bffffff);
        innerPaint.setAntiAlias(true);

        secPaint = new Paint();
        secPaint.setColor(0xffffffff);
        secPaint.setStyle(Paint.Style.STROKE);
        secPaint.setStrokeWidth(SystemUtils.dpToPx(getContext(), 3));
        secPaint.setAntiAlias(true);

        thirdPaint = new Paint();
        thirdPaint.setColor(0x1effffff);
        thirdPaint.setStyle(Paint.Style.STROKE);
        thirdPaint.setAntiAlias(true);

        fourPaint = new Paint();
        fourPaint.setColor(0x0fffffff);
        fourPaint.setStyle(Paint.Style.STROKE);
        fourPaint.setStrokeWidth(SystemUtils.dpToPx(getContext(), 27));
        fourPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isDraw) {
            int height = getHeight();
            int width = getWidth();
            canvas.drawCircle(width / 2, height / 2, firstRadius, innerPaint);
            canvas.drawCircle(width / 2, height / 2, secRadius, secPaint);
            thirdPaint.setStrokeWidth(tStrokeWidth);
            canvas.drawCircle(width / 2, height / 2, tRadius, thirdPaint);
            fourPaint.setStrokeWidth(fStrokeWidth);
            canvas.drawCircle(width / 2, height / 2, fRadius, fourPaint);

        }
        super.onDraw(canvas);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                invalidate();
                // Third ring: its width grows by 2 px per tick and its radius by 1 until the width
                // reaches 18 dp, then both hold until the reset.
                if (tStrokeWidth < SystemUtils.dpToPx(getContext(), 18))
                    tStrokeWidth += tStep;
                if (tStrokeWidth < SystemUtils.dpToPx(getContext(), 18))
                    tRadius++;
                // The reset fires once the fourth ring's width reaches 46 dp. At a 2x scale (92
                // px), the width goes 1, 5, 9 and so on and reaches 93 after 23 ticks, so the next
                // tick resets both rings, about 1.2 s per cycle.
                if (fStrokeWidth >= SystemUtils.dpToPx(getContext(), 46)) {
                    tStrokeWidth = 1;
                    tRadius = SystemUtils.dpToPx(getContext(), 52);
                    fStrokeWidth = 1;
                    fRadius = SystemUtils.dpToPx(getContext(), 52);
                }
                // Fourth ring: its width grows by 4 px and its radius by 2 px per tick while the
                // width is below 46 dp.
                if (fStrokeWidth < SystemUtils.dpToPx(getContext(), 46))
                    fStrokeWidth += tStep * 2;
                if (fStrokeWidth < SystemUtils.dpToPx(getContext(), 46))
                    fRadius += tStep;
                // Rescheduling only while isDraw is true means setDraw(false) leaves no loop
                // running.
                if (isDraw)
                    handler.sendEmptyMessageDelayed(1, 50);
            }
        }
    };


}
