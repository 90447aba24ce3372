/*
 * Serializable group member record holding identity, display names, avatar, a relation count and a
 * buddy flag. toString prints every field for logging.
 */
package com.lorvelix.entity;

import java.io.Serializable;

public class GroupMember implements Serializable{
    
    private static final long serialVersionUID = 8901645764871347187L;
    public String jid;
    public String nick;
    public String alias;
    public String avatar;
    public int relaNum;
    public boolean isBuddy;//是否好友

    @Override
    public String toString() {
        return "GroupMember [jid=" + jid + ", nick=" + nick + ", alias=" + alias + ", avatar=" + avatar + ", relaNum="
                + relaNum + ", isBuddy=" + isBuddy + "]";
    }
}
