/*
 * Static logging facade in which only warn writes to the Android log. log, v and i forward to
 * verbose and info, whose bodies are empty, as are those of debug, logException and logError.
 */
package com.lorvelix.utils;

import android.util.Log;

public class LogUtil{
    private static String TAG = LogUtil.class.getSimpleName();

    public static void log(String s){
        verbose(TAG,s);
    }


    public static final void logException(Exception e) {
    }

    public static void verbose(String tag,String content){
    }

    public static void v(String tag,String content){
        verbose(tag,content);
    }

    public static void i(String tag,String content){
        info(tag,content);
    }

    public static void debug(String tag,String content){
    }

    public static void info(String tag,String content){
    }

    public static void warn(String tag,String content){
          Log.w(tag,content);
    }

    public static void logError(String tag,String msg, Throwable e){
    }
}
