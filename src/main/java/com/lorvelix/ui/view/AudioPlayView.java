package com.lorvelix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.lorvelix.qdhuoxing.R;

/**
 * The rings that spread from a voice message while it plays. setDraw(true) starts them, one step
 * every 50 ms; setDraw(false) stops them and clears the view. The ring colour is the audio_color
 * attribute (white by default).
 */
public class AudioPlayView extends View {

    private static final int RINGS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isDraw;
    private int step;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && isDraw) {
                step++;
                invalidate();
                sendEmptyMessageDelayed(1, 50);
            }
        }
    };

    public AudioPlayView(Context context) {
        this(context, null);
    }

    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = 0xffffffff;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.audio_play_anim_view);
            color = a.getColor(R.styleable.audio_play_anim_view_audio_color, color);
            a.recycle();
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setDraw(boolean draw) {
        isDraw = draw;
        handler.removeMessages(1);
        step = 0;
        if (draw) {
            handler.sendEmptyMessage(1);
        }
        invalidate();
    }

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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isDraw) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        // Each ring grows from the centre to the edge over 20 steps, fading as it goes; the rings
        // are spaced evenly.
        for (int i = 0; i < RINGS; i++) {
            float progress = ((step + i * 20f / RINGS) % 20) / 20f;
            paint.setAlpha((int) (255 * (1 - progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * progress, paint);
        }
    }
}
