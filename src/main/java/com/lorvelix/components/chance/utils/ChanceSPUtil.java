/*
 * Static helpers over the private preferences file sp_chance. They keep a first-launch flag, which
 * reads true until setNotFirst, and string values. The audio path and length are stored under keys
 * prefixed with the current user's jid, so each account keeps its own. Every access goes through
 * getSp, which caches the SharedPreferences behind a weak reference.
 */
package com.lorvelix.components.chance.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvelix.model.CurrentUser;

import java.lang.ref.WeakReference;

public class ChanceSPUtil {
    private static final String SHARED_PREFERENCE_NAME = "sp_chance";

    private static final String KEY_IS_FIRST = "is_first";

    private static volatile WeakReference<SharedPreferences> mCacheSP;

    public static boolean isFirst(Context context) {
        return getSp(context).getBoolean(KEY_IS_FIRST, true);
    }

    public static void setNotFirst(Context context) {
        getSp(context).edit().putBoolean(KEY_IS_FIRST, false).commit();
    }

    private static SharedPreferences getSp(Context context) {
        // The collector may clear the weak reference, so the instance is fetched again whenever
        // the cache is empty.
        if (mCacheSP == null || mCacheSP.get() == null) {
            SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
                    Context.MODE_PRIVATE);
            mCacheSP = new WeakReference<>(sp);
        }
        return mCacheSP.get();
    }

    public static void setStringParam(Context context, String name, String value) {
        // commit writes synchronously on the calling thread; getStringParam returns "" for a
        // missing key.
        getSp(context).edit().putString(name, value).commit();
    }

    public static String getStringParam(Context context, String name) {
        return getSp(context).getString(name, "");
    }

    public static void saveMyAudioPath(Context context, String content) {
        setStringParam(context, CurrentUser.getUserInfo().jid + "radio", content);
    }

    public static void saveMyAudioLength(Context context, String len) {
        setStringParam(context, CurrentUser.getUserInfo().jid + "rl", len);
    }

    public static String getMyAudioLength(Context context) {
        return getStringParam(context, CurrentUser.getUserInfo().jid + "rl");
    }

    public static String getMyAudioPath(Context context) {
        return getStringParam(context, CurrentUser.getUserInfo().jid + "radio");
    }
}
