/*
 * Draws a stroked circle centred in the view and pulses it outward while animating. A Handler
 * ticks every 50 ms on message 1. Each tick raises alpha by 20 and the radius by one dp, which
 * fades the colour and thins the stroke. Once alpha reaches 255, the paint and radius reset and
 * the next tick waits 300 ms. startAnim starts a single message chain. endAnim only clears the
 * flag and restores the resting paint, so the next pending tick logs "stop" and does not
 * reschedule.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.SystemUtils;

public class OnlineCameraView extends View {
    private static final String TAG = OnlineCameraView.class.getSimpleName();
    boolean anim = false;
    Paint mPaint;
    int radius;
    /**
     * Read from the application context at construction; init() then replaces it with the value
     * for the view's own context.
     */
    int dp = SystemUtils.getDensityInt(QDApplication.getContext());
    int alpha = 0;
    private static final int COLOR = 0xFF3DC2CC;

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                if (anim) {
                    Log.d(TAG, "running");
                    // Alpha runs 0, 20, …, 260, so a pulse takes 13 ticks (about 650 ms) and the
                    // radius grows from 32 dp to 45 dp. With dp = 3 and alpha = 100, the stroke is
                    // 6 - 600 / 255 = 4 px.
                    if (alpha < 255 || radius < dp * 48) {
                        alpha += 20;
                        radius = radius + dp;
                        setColor(255 - alpha, COLOR, mPaint);
                        mPaint.setStrokeWidth(dp * 2 - alpha * 2 * dp / 255);
                    }
                    // End of a pulse: restore the full colour, the 2 dp stroke and the 32 dp
                    // radius, then pause 300 ms before the next pulse.
                    if (alpha >= 255) {
                        mPaint.setColor(COLOR);
                        mPaint.setStrokeWidth(dp * 2);
                        radius = dp * 32;
                        alpha = 0;
                        if (anim)
                            sendEmptyMessageDelayed(1, 300);
                        else {
                            removeMessages(1);
                        }
                    } else {
                        sendEmptyMessageDelayed(1, 50);
                    }

                    invalidate();
                } else {
                    Log.d(TAG, "stop");
                }
            }
        }

        ;
    };

    public OnlineCameraView(Context context,
                            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public OnlineCameraView(Context context) {
        this(context, null, 0);
    }

    public OnlineCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void startAnim() {
        if (!anim) {
            anim = true;
            // Clearing any queued tick before sending keeps exactly one chain running.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Pending ticks are left queued; the next one sees anim false and ends the chain. The restored
     * look appears on the next draw.
     */
    public void endAnim() {
        anim = false;
        mPaint.setColor(COLOR);
        mPaint.setStrokeWidth(dp * 2);
        radius = dp * 32;
    }

    /**
     * Rebuilds the colour from its RGB bytes with the given alpha, so color's own alpha byte is
     * ignored.
     */
    final void setColor(int alpha, int color, Paint paint) {
        paint.setColor(Color.argb(alpha, (color & 0x00FF0000) >> 16, (color & 0x0000FF00) >> 8, color & 0x000000FF));
    }

    public void init() {
        dp = SystemUtils.getDensityInt(getContext());
        mPaint = new Paint();
        mPaint.setColor(COLOR);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp * 2);
        radius = dp * 32;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        int w = getWidth();

        // Half of radius is drawn, so the 32 dp resting value gives a 16 dp circle.
        canvas.drawCircle(w / 2, h / 2, radius / 2, mPaint);
        super.onDraw(canvas);
    }
}
