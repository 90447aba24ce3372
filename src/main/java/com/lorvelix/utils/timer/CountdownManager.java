package com.lorvelix.utils.timer;

import com.lorvelix.utils.manager.TimerManager;

/**
 * The group countdowns under the name the group screen uses; see TimerManager.
 */
public class CountdownManager {

    public static TimerManager getInstance() {
        return TimerManager.getInstance();
    }
}
