// Stand-in for the small logger com.app.log.Logger of the bluetooth/LAN module, which no registry
// serves. It writes to android.util.Log.
package com.app.log;

import android.util.Log;

/**
 * Static logging through android.util.Log.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void exception(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, "exception", e);
    }
}
