package com.lorvelix.entity;

/**
 * Result of saving a message: its row id, and whether it was inserted rather than updated.
 */
public class SaveRet {
    public long rowid;
    public boolean isNew;
}
