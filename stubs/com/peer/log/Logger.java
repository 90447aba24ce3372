// Stand-in for the small logger com.peer.log.Logger of the LAN chat module, which no registry
// serves. It writes to android.util.Log.
package com.peer.log;

import android.util.Log;

/**
 * Static logging through android.util.Log.
 */
public class Logger {
    private static final String TAG = "PeerLogger";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, "exception", e);
    }
}
