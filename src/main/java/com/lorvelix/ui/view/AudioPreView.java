package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

/**
 * The short countdown before a voice recording starts: a ring closes around the record button.
 * Halfway the listener is told to show the record icon (onDisplayIcon); when the ring is whole it
 * is told the preview has ended (onEnd). endAnim() stops it early, with no further call.
 */
public class AudioPreView extends View {

    public interface AnimListener {
        void onDisplayIcon();

        void onEnd();
    }

    private static final int STEPS = 20;
    private static final int STEP_MS = 25;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AnimListener listener;
    private int step;
    private boolean running;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1 || !running) {
                return;
            }
            step++;
            invalidate();
            if (step == STEPS / 2 && listener != null) {
                listener.onDisplayIcon();
            }
            if (step >= STEPS) {
                running = false;
                if (listener != null) {
                    listener.onEnd();
                }
            } else {
                sendEmptyMessageDelayed(1, STEP_MS);
            }
        }
    };

    public AudioPreView(Context context) {
        this(context, null);
    }

    public AudioPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setListener(AnimListener listener) {
        this.listener = listener;
    }

    public void startAnim() {
        handler.removeMessages(1);
        step = 0;
        running = true;
        handler.sendEmptyMessage(1);
    }

    public void endAnim() {
        running = false;
        handler.removeMessages(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (step == 0) {
            return;
        }
        float inset = paint.getStrokeWidth();
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, -90,
                360f * Math.min(step, STEPS) / STEPS, false, paint);
    }
}
