package com.lorvelix.entity;

/**
 * Who read a message and when, and whether (and when) they also took a snapshot of it. Times are
 * epoch seconds.
 */
public class SnapReadInfo {
    public String jid;
    public long readTime;
    public boolean isSnap;
    public long snapTime;
}
