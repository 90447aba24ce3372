package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A screen's root layout that reports, whenever its height changes, how much of the display it
 * does not cover: the status bar's height alone when there is no navigation bar, the status bar's
 * and the navigation bar's together when there is one.
 */
public class NativBarLayout extends FrameLayout {

    public interface onNatiBarChangeListener {
        void onNatiBarChange(int height);
    }

    private onNatiBarChangeListener listener;

    public NativBarLayout(Context context) {
        super(context);
    }

    public NativBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setonNatiBarListener(onNatiBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null && h != oldh) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getRealMetrics(metrics);
            listener.onNatiBarChange(metrics.heightPixels - h);
        }
    }
}
