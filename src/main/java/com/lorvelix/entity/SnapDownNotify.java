package com.lorvelix.entity;

/**
 * Progress of a snapshot download: which message (type 0 single, 1 group; row id and uuid) and
 * the message state it has reached.
 */
public class SnapDownNotify {
    public int type;
    public long rowid;
    public String uuid;
    public int state;

    public SnapDownNotify(int type, long rowid, String uuid, int state) {
        this.type = type;
        this.rowid = rowid;
        this.uuid = uuid;
        this.state = state;
    }
}
