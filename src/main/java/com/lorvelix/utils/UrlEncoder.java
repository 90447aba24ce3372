package com.lorvelix.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * RFC 3986 percent-encoding (spaces as %20, "~" kept) of UTF-8 text.
 */
public class UrlEncoder {

    /**
     * keepSlash leaves "/" as it is, so a whole path can be encoded at once.
     */
    public static String encode(String text, boolean keepSlash) {
        try {
            String s = URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
            return keepSlash ? s.replace("%2F", "/") : s;
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String encodePath(String path, boolean keepSlash) {
        return encode(path, keepSlash);
    }
}
