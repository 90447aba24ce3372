/*
 * NetCallback adapter that routes both outcomes into a single onUICallBack on the main thread.
 * Success passes the result; failure passes null and drops the error text. Calls already on the
 * main thread run immediately; calls from other threads are posted through MainThreadPoster.
 */
package com.lorvelix.components.common.network;

import android.os.Handler;
import android.os.Looper;

import com.lorvelix.ui.tools.MainThreadPoster;

public abstract class UICallBack<SResult> implements NetCallback<SResult, String> {

    public abstract void onUICallBack(SResult sResult);

    private static Handler sHandler;

    private static Thread mUIThread;

    /**
     * The first construction records the main looper's thread under a class-wide lock; later
     * instances reuse it.
     */
    public UICallBack() {
        if (sHandler == null) {
            synchronized (UICallBack.class) {
                if (sHandler == null) {
                    mUIThread = Looper.getMainLooper().getThread();

                    sHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
    }


    @Override
    public void onSuccess(final SResult sResult) {
        // Compared by identity with the recorded main thread.
        if (Thread.currentThread() == mUIThread) {
            onUICallBack(sResult);
        } else {
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    onUICallBack(sResult);
                }
            });
        }
    }


    @Override
    public void onFailed(final String error) {
        if (Thread.currentThread() == mUIThread) {
            // A failure and a null success result look the same to onUICallBack.
            onUICallBack(null);
        } else {
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    onUICallBack(null);
                }
            });

        }
    }

}
