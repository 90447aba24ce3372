package com.lorvelix.entity;

/**
 * A user the server matched from the address book (read by Gson).
 */
public class FindUser {
    private String jid;
    private String nickname;
    private String avatar;
    private String contact_name;
    private String cellphone;
    private int registed_friends;
    private int common_friends;
    public String city;
    public String schoolName;
    public String[] schools;

    public String getJid() {
        return jid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getCellphone() {
        return cellphone;
    }

    public int getRegisted_friends() {
        return registed_friends;
    }

    public int getCommon_friends() {
        return common_friends;
    }
}
