package com.lorvelix.protocol.codec;

import app.io.ByteString;

import java.nio.charset.Charset;

/**
 * 协议中的字符串与UTF-8字节互转，null原样返回
 */
public class StringCodec {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String decode(ByteString value) {
        return value == null ? null : value.utf8();
    }

    public static byte[] encode(String value) {
        return value == null ? null : value.getBytes(UTF_8);
    }
}
