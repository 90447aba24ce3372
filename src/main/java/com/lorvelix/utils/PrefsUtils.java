package com.lorvelix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in a named SharedPreferences file (the app uses "qdconfig").
 */
public class PrefsUtils {

    private static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String name, String key) {
        return getInt(context, name, key, 0);
    }

    public static int getInt(Context context, String name, String key, int defValue) {
        return getPrefs(context, name).getInt(key, defValue);
    }

    public static void putInt(Context context, String name, String key, int value) {
        getPrefs(context, name).edit().putInt(key, value).commit();
    }

    public static void saveInt(Context context, String name, String key, int value) {
        putInt(context, name, key, value);
    }

    public static boolean getBoolean(Context context, String name, String key) {
        return getBoolean(context, name, key, false);
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
        return getPrefs(context, name).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        getPrefs(context, name).edit().putBoolean(key, value).commit();
    }

    /**
     * Returns "" when the key is not set.
     */
    public static String getString(Context context, String name, String key) {
        return getPrefs(context, name).getString(key, "");
    }

    public static void putString(Context context, String name, String key, String value) {
        getPrefs(context, name).edit().putString(key, value).commit();
    }

    public static void remove(Context context, String name, String key) {
        getPrefs(context, name).edit().remove(key).commit();
    }
}
