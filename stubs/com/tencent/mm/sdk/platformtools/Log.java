// Stand-in for the log helper of the old WeChat SDK (com.tencent.mm.sdk.platformtools), which no
// registry serves. It writes to android.util.Log.
package com.tencent.mm.sdk.platformtools;

/**
 * Logging through android.util.Log.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }
}
