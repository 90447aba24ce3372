package com.lorvelix.utils.support;

import com.lorvelix.utils.manager.TimerManager;

/**
 * The group countdowns under the name the group screen uses; see TimerManager.
 */
public class ManagerRegistry {

    public static TimerManager getInstance() {
        return TimerManager.getInstance();
    }
}
