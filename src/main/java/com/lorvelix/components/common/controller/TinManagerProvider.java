package com.lorvelix.components.common.controller;

import com.b.a.a_2;

/**
 * Implemented by anything that hands out its a_2 instance through getTinManager.
 */
public interface TinManagerProvider {
    a_2 getTinManager();
}
