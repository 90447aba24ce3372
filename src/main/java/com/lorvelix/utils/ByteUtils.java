package com.lorvelix.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digest, HMAC, hex and file-reading helpers for request signing and uploads.
 */
public class ByteUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Raw MD5 of the text's UTF-8 bytes.
     */
    public static byte[] md5(String text) {
        return DigestUtil.digest(ByteConverter.toBytes(text));
    }

    /**
     * Lower-case hex MD5 of the text.
     */
    public static String digest(String text) {
        return toHexString(md5(text));
    }

    public static byte[] hmac(String algorithm, String data, String key) throws Exception {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(ByteConverter.toBytes(key), algorithm));
        return mac.doFinal(ByteConverter.toBytes(data));
    }

    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * Raw MD5 of a file's content, null when it cannot be read.
     */
    public static byte[] getFileMd5(String path) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return md.digest();
        } catch (IOException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * The whole file, null when it cannot be read.
     */
    public static byte[] readBytes(String path) {
        return FileUtils.readBytes(new File(path));
    }

    public static byte[] readFile(String path) {
        return readBytes(path);
    }

    static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
