/*
 * Plain holder of profile, relationship and device fields for a user entry, with no behavior; its
 * int fields read 0 unless set.
 */
package com.lorvelix.protocol.model;

public class QdBlackUserInfo {
    public String jid;
    public String nickname;
    public String alias;
    public String phone;
    public String gender;
    public String birthday;
    public String lables;
    public String pin_ids;
    public String avatar;
    public String local_avatar;
    public String bio;
    public int meet_time;

    public int is_buddy;
    /**
     * Boxed, so it can be null when no value was supplied, unlike the int fields.
     */
    public Integer vip;
    /**
     * 自动销毁
     */
    public int auto_destroy = 0;

    public String mood;
    public String company;
    public String education;
    public String hometown;
    public String position;
    public String relationship;
    public String background;
    public String email;

    public int care;
    public String vocation;
    public int care_from;

    public int _state;

    public int scenario;

    public String device_id;
    public String device_type;
    public String platform;
    public String app_verison;
    public String device_token;

    public int star;

    public int com_contact;

    public String vcr;
    /**
     * Also boxed, so it may be null.
     */
    public Integer show_preview;
    public int diamond;
}
