package com.lorvelix.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Raw MD5 digest of a byte array.
 */
public class DigestUtil {

    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
