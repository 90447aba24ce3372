package com.lorvelix.callback;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL=500;
    private long mLastClickTime;

    /**
     * Implement this in your subclass instead of onClick
     * @param v The view that was clicked
     */
    public abstract void onSingleClick(View v);

    /**
     * Final so subclasses cannot bypass the debounce; they implement onSingleClick instead.
     */
    @Override
    public final void onClick(View v) {
        long currentClickTime= SystemClock.uptimeMillis();
        long elapsedTime=currentClickTime-mLastClickTime;
        // Recorded even for dropped clicks: taps at 0, 400 and 800 ms run onSingleClick only for
        // the first.
        mLastClickTime=currentClickTime;

        // 如果连击间隔太小，则不处理
        if(elapsedTime<=MIN_CLICK_INTERVAL)
            return;

        onSingleClick(v);
    }
}
