package com.lorvelix.components.common.controller;

import com.statusbar.tint.TintManager;

/**
 * Implemented by anything that hands out its TintManager instance through getTinManager.
 */
public interface TinManagerProvider {
    TintManager getTinManager();
}
