/*
 * Animates three concentric translucent white circles that grow from the centre of the view toward
 * fixed radii. A Handler tick is started by setDraw(true), or by attaching while drawing is on.
 * Each tick moves every radius toward its target, invalidates, and reposts itself 25 ms later
 * while isDraw stays true. onDraw paints only while isDraw is true, and detaching drops pending
 * ticks.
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

public class LBSBuddyView extends View {

    private Paint secPaint;
    private Paint innerPaint;
    private Paint thirdPaint;
    int firstRadius;
    int secRadius;
    int tRadius;
    /**
     * Growth per tick, 5 dp in pixels; the radii start at 1 dp and are not reset when drawing
     * stops.
     */
    int step;
    boolean isDraw = false;

    public LBSBuddyView(Context context) {
        this(context, null);
    }

    public LBSBuddyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LBSBuddyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setDraw(boolean isDraw){
        this.isDraw = isDraw;
        if(isDraw){
            // Dropping pending ticks first keeps a single chain of ticks; two chains would advance
            // the radii twice per 25 ms.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                invalidate();
                // A radius grows by step until it reaches or passes its target, then shrinks one
                // pixel per tick back onto it. With step 10 px, start 2 px and target 190 px it
                // goes 2, 12, …, 192, then 191 and 190, where it stays.
                if (firstRadius < SystemUtils.dpToPx(getContext(), 95f)) {
                    firstRadius += step;
                } else if (firstRadius > SystemUtils.dpToPx(getContext(), 95f)) {
                    firstRadius--;
                }
                if (secRadius < SystemUtils.dpToPx(getContext(), 132f)) {
                    secRadius += step;
                } else if (secRadius > SystemUtils.dpToPx(getContext(), 132f)) {
                    secRadius--;
                }
                if (tRadius < SystemUtils.dpToPx(getContext(), 165f)) {
                    tRadius += step;
                } else if (tRadius > SystemUtils.dpToPx(getContext(), 165f)) {
                    tRadius--;
                }
                // Reposting only while isDraw is true lets setDraw(false) end the loop after the
                // current tick.
                if(isDraw) {
                    handler.sendEmptyMessageDelayed(1, 25);
                }
            }
        }
    };
    
    

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isDraw) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    private void initView() {
        step = SystemUtils.dpToPx(getContext(), 5f);
        firstRadius = SystemUtils.dpToPx(getContext(), 1f);
        secRadius = SystemUtils.dpToPx(getContext(), 1f);
        tRadius = SystemUtils.dpToPx(getContext(), 1f);
        //第一个圆
        innerPaint = new Paint();
        innerPaint.setColor(0x2DFFFFFF);
        innerPaint.setAntiAlias(true);

        //第二个圆
        secPaint = new Paint();
        secPaint.setColor(0x28FFFFFF);
        secPaint.setAntiAlias(true);

        //第三个圆
        thirdPaint = new Paint();
        thirdPaint.setColor(0x14FFFFFF);
        thirdPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(isDraw){
            int height = getHeight();
            int width = getWidth();

            canvas.drawCircle(width/2, height/2, firstRadius, innerPaint);
            canvas.drawCircle(width/2, height/2, secRadius, secPaint);
            canvas.drawCircle(width/2, height/2, tRadius, thirdPaint);
        }
        super.onDraw(canvas);
    }
}
