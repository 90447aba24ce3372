package com.lorvelix.utils;

import android.util.Base64;

/**
 * Base64 without line breaks, as sent in headers and JSON.
 */
public class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encodeBytes(byte[] data) {
        return encode(data);
    }

    /**
     * Throws IllegalArgumentException for text that is not Base64.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
