package com.lorvelix.protocol.codec;

/**
 * 协议字段拆箱：可选字段未设置时为null，按0（字符串按""）处理
 */
public class IdCodec {

    public static long unbox(Long value) {
        return value == null ? 0L : value;
    }

    public static int unbox(Integer value) {
        return value == null ? 0 : value;
    }

    public static long unwrap(Long value) {
        return unbox(value);
    }

    public static int unwrap(Integer value) {
        return unbox(value);
    }

    public static int toInt(Integer value) {
        return unbox(value);
    }

    public static Integer toInteger(Integer value) {
        return unbox(value);
    }

    public static int safeInt(Integer value) {
        return unbox(value);
    }

    public static long safeLong(Long value) {
        return unbox(value);
    }

    public static String safeString(String value) {
        return value == null ? "" : value;
    }

    public static long decodeId(Long value) {
        return unbox(value);
    }

    public static int decodeTimestamp(Integer value) {
        return unbox(value);
    }

    public static long toMailId(Long value) {
        return unbox(value);
    }
}
