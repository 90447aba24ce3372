package com.lorvelix.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses JSON text; every method returns null for empty or malformed text.
 */
public class JsonUtils {

    public static JSONObject parseObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONArray parseArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject parse(String text) {
        return parseObject(text);
    }

    public static JSONObject toJsonObject(String text) {
        return parseObject(text);
    }

    public static JSONObject parseJsonObject(String text) {
        return parseObject(text);
    }

    public static JSONArray toJsonArray(String text) {
        return parseArray(text);
    }

    public static JSONArray parseJsonArray(String text) {
        return parseArray(text);
    }
}
