package com.lorvelix.utils.router;

import com.lorvelix.utils.uri.UriDispatcher;

/**
 * The app's URI routing under the name this screen uses; see UriDispatcher.
 */
public class UriRouter {

    public static UriDispatcher getInstance() {
        return UriDispatcher.getInstance();
    }
}
