package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The thin line under a web page's title that grows with the page's loading progress (0 to 100).
 */
public class WebTitleProgressBar extends View {

    private final Paint paint = new Paint();
    private int progress;

    public WebTitleProgressBar(Context context) {
        this(context, null);
    }

    public WebTitleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffffc158);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
