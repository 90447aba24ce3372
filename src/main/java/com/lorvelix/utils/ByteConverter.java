package com.lorvelix.utils;

import java.nio.charset.Charset;

/**
 * Text to UTF-8 bytes and back, the encoding message bodies travel in.
 */
public class ByteConverter {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] toBytes(String text) {
        return text == null ? new byte[0] : text.getBytes(UTF8);
    }

    public static String fromBytes(byte[] data) {
        return new String(data, UTF8);
    }
}
