package com.lorvelix.utils;


/**
 * MD5 text helpers and the small character/format checks the input screens use.
 */
public class Md5Utils {

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String md5(String text) {
        return md5Hex(ByteConverter.toBytes(text));
    }

    public static String md5Hex(byte[] data) {
        return ByteUtils.toHexString(DigestUtil.digest(data));
    }

    /**
     * Hex MD5 of a file's content, null when the file cannot be read.
     */
    public static String getFileMd5(String path) {
        byte[] md5 = ByteUtils.getFileMd5(path);
        return md5 == null ? null : ByteUtils.toHexString(md5);
    }

    public static String computeMd5(String path) {
        return getFileMd5(path);
    }

    public static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public static boolean isAsciiLetter(char c) {
        return isLetter(c);
    }

    public static boolean isAlphabet(char c) {
        return isLetter(c);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    /**
     * The SMS verification code: 4 to 6 digits.
     */
    public static boolean isValidCode(String code) {
        return code != null && code.matches("\\d{4,6}");
    }

    /**
     * 6 to 16 ASCII letters or digits.
     */
    public static boolean isAllowedPassword(String pwd) {
        return pwd != null && pwd.matches("[0-9A-Za-z]{6,16}");
    }

    /**
     * The dialling code padded to four digits: "86" gives "0086".
     */
    public static String formatCountryCode(String code) {
        StringBuilder sb = new StringBuilder(code == null ? "" : code.trim());
        while (sb.length() < 4) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }
}
