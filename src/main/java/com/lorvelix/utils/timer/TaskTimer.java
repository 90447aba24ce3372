package com.lorvelix.utils.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls onTimer on the main thread every interval ms, from interval ms after it is made until it
 * is cancelled.
 */
public abstract class TaskTimer {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected final String name;
    private final int interval;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!cancelled) {
                onTimer();
                if (!cancelled) {
                    mainHandler.postDelayed(this, interval);
                }
            }
        }
    };

    public TaskTimer(String name, int interval) {
        this.name = name;
        this.interval = interval;
        mainHandler.postDelayed(tick, interval);
    }

    protected abstract void onTimer();

    public void cancel() {
        cancelled = true;
        mainHandler.removeCallbacks(tick);
    }
}
