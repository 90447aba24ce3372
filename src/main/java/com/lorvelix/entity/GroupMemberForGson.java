package com.lorvelix.entity;

/**
 * One member of a group's member JSON, as Gson reads it.
 */
public class GroupMemberForGson {
    private String jid;
    private String self_nickname;
    private String avatar;

    public String getJid() {
        return jid;
    }

    public String getSelf_nickname() {
        return self_nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
