package com.lorvelix.utils.manager;

/**
 * A group countdown as the group screen looks it up (see CountdownTimer).
 */
public interface BaseManager {
}
