package com.lorvelix.entity;

/**
 * A peer took a snapshot of a message: who, in which chat (jid, or gid when isGroup), which
 * message row and when (message time, epoch seconds).
 */
public class SnapNotify {
    public String jid;
    public long gid;
    public boolean isGroup;
    public Long rowid;
    public Integer snapTime;
}
