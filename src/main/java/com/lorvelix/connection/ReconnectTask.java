/*
 * Location step posted on ConnectManager's handler. While locationEnabled is set, it re-evaluates
 * the interval and calls LocationEngine.startLocationIfStale; otherwise it does nothing.
 */
package com.lorvelix.connection;

import com.lorvelix.group.LocationEngine;

class ReconnectTask implements Runnable {

    final ConnectManager manager;

    ReconnectTask(ConnectManager connectManager) {
        manager = connectManager;
    }

    @Override
    public void run() {
        if (manager.locationEnabled) {
            manager.updateLocationInterval();
            LocationEngine.getInstance().startLocationIfStale();
        }
    }
}
