/*
 * Draws a full-height bar 3 dp wide at horizontal offset mLeft and slides it right while
 * animating. A Handler moves it one dp every 50 ms until the offset reaches 5 dp, then snaps it
 * back to 0 and waits 300 ms. startAnim sets the opaque colour and sends the first tick. endAnim
 * removes queued ticks and sets a colour whose alpha byte is zero, which makes the bar invisible.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.lorvelix.utils.SystemUtils;

public class OnlineMailView extends View {

    boolean anim = false;
    Paint mPaint;
    int mInterval = 1000;
    int dp;
    int mWidth;
    int mLeft = 0;
    int alpha = 0;
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                if (anim) {
                    // With dp = 3, mLeft steps 0, 3, …, 15 over five 50 ms ticks, and the bar's
                    // right edge reaches 8 dp before the reset.
                    if (mLeft >= (3 + 2) * dp) {
                        mLeft = 0;
                        if (anim)
                            sendEmptyMessageDelayed(1, 300);
                        else {
                            removeMessages(1);
                        }
                    } else {
                        mLeft += dp;
                        sendEmptyMessageDelayed(1, 50);
                    }
                    invalidate();
                }
            }
        }

        ;
    };

    public OnlineMailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public OnlineMailView(Context context) {
        this(context, null, 0);
    }

    public OnlineMailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void startAnim() {
        // Keeps a single message chain; endAnim clears the flag and removes any pending
        // tick.
        if (!anim) {
            anim = true;
            // Restores the opaque colour, because endAnim leaves the paint transparent.
            mPaint.setColor(0xFF49BAFB);
            handler.sendEmptyMessage(1);
        }
    }

    public void endAnim() {
        anim = false;
        handler.removeMessages(1);
        // Without an alpha byte this colour is fully transparent, hiding the bar between
        // animations.
        mPaint.setColor(0x49BAFB);
    }

    final void setColor(int alpha, int color, Paint paint) {
        paint.setColor(Color.argb(alpha, (color & 0x00FF0000) >> 16, (color & 0x0000FF00) >> 8, color & 0x000000FF));
    }

    public void init() {
        dp = SystemUtils.getDensityInt(getContext());
        mPaint = new Paint();
        mPaint.setColor(0xFF49BAFB);
        mPaint.setAntiAlias(true);
        mWidth = dp * 3;
        mInterval = 1200;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        int w = getWidth();
        canvas.drawRect(mLeft, 0, mLeft + mWidth, h, mPaint);
        super.onDraw(canvas);
    }
}
