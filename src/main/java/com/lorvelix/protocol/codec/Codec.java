package com.lorvelix.protocol.codec;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 由路径生成文件名：同一路径总是得到同一个名字
 */
public class Codec {

    /** The MD5 of the UTF-8 bytes of {@code path}, as 32 lowercase hex digits. */
    public static String encodeFileName(String path) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(path.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }
}
