package com.lorvelix.utils.scheme;

import com.lorvelix.utils.uri.UriDispatcher;

/**
 * The app's URI routing under the name this screen uses; see UriDispatcher.
 */
public class SchemeHandler {

    public static UriDispatcher getInstance() {
        return UriDispatcher.getInstance();
    }
}
