/*
 * Turns a URL's query string into an Android Bundle of decoded string pairs; a malformed URL or a
 * missing query yields an empty Bundle.
 */
package com.lorvelix.utils;

import android.os.Bundle;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class UrlParamParser {
    public static Bundle getUrlQueryBundle(String url) {
        Bundle extras;
        try {
            URL urlTemp = new URL(url);
            extras = parseQueryToBundle(urlTemp.getQuery());
        } catch (MalformedURLException ignored) {
            extras = new Bundle();
        }

        return extras;
    }

    public static Bundle parseQueryToBundle(String query) {
        Bundle extras = new Bundle();
        if (query != null) {
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                // Splitting at the first '=' only keeps any '=' inside values, e.g. "a=b=c" maps a
                // to "b=c"; pairs with no '=' are skipped, and a repeated key keeps its last
                // value.
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2) {
                    extras.putString(URLDecoder.decode(keyValue[0]), URLDecoder.decode(keyValue[1]));
                }
            }
        }
        return extras;
    }

}
