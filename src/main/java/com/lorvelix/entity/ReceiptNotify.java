/*
 * Read-receipt notice for a single or group chat, carrying a last row id and a read time.
 */
package com.lorvelix.entity;

public class ReceiptNotify {
    public String jid;
    public Long lastRowid;
    public Integer readedTime;
    public Long gid;


    public boolean isGroup = false;
    public boolean isSingle = false;
}
