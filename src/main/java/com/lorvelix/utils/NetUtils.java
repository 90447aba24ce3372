package com.lorvelix.utils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * URL checks before the app fetches a page.
 */
public class NetUtils {

    /**
     * Throws MalformedURLException for text that is not an http or https URL.
     */
    public static void checkUrl(String url) throws MalformedURLException {
        String protocol = new URL(url).getProtocol();
        if (!"http".equals(protocol) && !"https".equals(protocol)) {
            throw new MalformedURLException("not a web url: " + url);
        }
    }
}
