package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays a sequence of drawable frames, one every frameDelay ms, loading each frame only when it
 * is shown (long sequences would not fit in memory as one AnimationDrawable). A one-shot run stops
 * on its last frame; otherwise the sequence loops until stopAnim().
 */
public class FrameAnimView extends ImageView {

    private int[] resIds;
    private int frameDelay;
    private boolean shotOne;
    private int frameIndex;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running || resIds == null || resIds.length == 0) {
                return;
            }
            if (frameIndex >= resIds.length) {
                if (shotOne) {
                    running = false;
                    return;
                }
                frameIndex = 0;
            }
            setImageResource(resIds[frameIndex]);
            frameIndex++;
            postDelayed(this, frameDelay);
        }
    };

    public FrameAnimView(Context context) {
        super(context);
    }

    public FrameAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setResIds(int[] resIds, int frameDelay) {
        this.resIds = resIds;
        this.frameDelay = frameDelay;
    }

    public void setShotone(boolean shotOne) {
        this.shotOne = shotOne;
    }

    public void startAnim() {
        stopAnim();
        running = true;
        frameIndex = 0;
        post(nextFrame);
    }

    public void stopAnim() {
        running = false;
        removeCallbacks(nextFrame);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }
}
