package com.lorvelix.entity;

/**
 * A buddy's last reported online state and when it arrived (epoch seconds).
 */
public class OnlineState {
    public int state;
    public long time;
}
