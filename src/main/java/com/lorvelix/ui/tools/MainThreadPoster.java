/*
 * Runs tasks on the main thread from any thread through one Handler bound to the main looper.
 */
package com.lorvelix.ui.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程执行
 */
public class MainThreadPoster {
    private static Handler mainHandler = null;
    private static Object lock = new Object();
    static {
        // Built once at class load; posted runnables then run on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static final boolean post(Runnable run){
        // The Handler's result: false when the runnable wasn't queued.
        return mainHandler==null?false:mainHandler.post(run);
    }

    public static final boolean postDelayed(Runnable run, long delay){
        return mainHandler==null?false:mainHandler.postDelayed(run, delay);
    }

    public static final Handler getHandler() {
        return mainHandler;
    }
}
