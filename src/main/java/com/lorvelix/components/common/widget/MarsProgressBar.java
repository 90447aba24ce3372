package com.lorvelix.components.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lorvelix.components.chance.util.SystemTool;
import com.lorvelix.qdhuoxing.R;

/**
 * Pull-to-refresh header: a mars ball (MarsView) centred in the bar that rolls while loading.
 * mInitSize is the ball's size, mMaxSize the bar's full height (the pull distance that triggers).
 * Mode 1 shows the dark ball, any other mode the white one.
 */
public class MarsProgressBar extends FrameLayout {

    public static final byte MODE_DARK = 1;

    public int mInitSize;
    public int mMaxSize;

    private MarsView mMarsView;

    public MarsProgressBar(Context context) {
        super(context);
        mInitSize = SystemTool.dip2px(context, 30);
        mMaxSize = SystemTool.dip2px(context, 55);
        mMarsView = new MarsView(context);
        addView(mMarsView, new LayoutParams(mInitSize, mInitSize, Gravity.CENTER));
        setMode(MODE_DARK);
    }

    public void setMode(byte mode) {
        mMarsView.setImageResource(mode == MODE_DARK ? R.drawable.loading_mars_dark : R.drawable.loading_mars_white);
    }

    /**
     * Resizes the ball, e.g. to grow it while the bar is pulled past its height.
     */
    public void setBGSize(int size) {
        LayoutParams lp = (LayoutParams) mMarsView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        mMarsView.setLayoutParams(lp);
    }

    public void start() {
        mMarsView.startAni();
    }

    public void stop() {
        mMarsView.stopAni();
        setBGSize(mInitSize);
    }
}
