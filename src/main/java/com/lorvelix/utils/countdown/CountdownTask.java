package com.lorvelix.utils.countdown;

/**
 * A group countdown as the group screen's handler looks it up (see CountdownTimer).
 */
public interface CountdownTask {
}
