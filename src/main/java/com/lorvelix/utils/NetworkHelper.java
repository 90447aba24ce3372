package com.lorvelix.utils;

import com.lorvelix.model.NetworkState;

/**
 * The components reach the app's network state through this name.
 */
public class NetworkHelper {

    public static NetworkState getInstance() {
        return NetworkState.getInstance();
    }
}
