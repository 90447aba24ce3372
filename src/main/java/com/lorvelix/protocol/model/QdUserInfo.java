/*
 * Plain holder for a user's profile, relationship flags and device details, with no behavior.
 */
package com.lorvelix.protocol.model;

public class QdUserInfo {
    public String jid;
    public String avatar;
    public int avatarState;
    public String local_avatar;
    public String nickname;
    public String alias;
    public String phone;
    public String invitationCode;
    public String gender;
    public String birthday;
    public String lables;
    public String pin_ids;
    public int is_buddy;
    public String bio;
    public int scenario;
    public int _state;
    /**
     * 置顶
     */
    public int top;
    /**
     * 静音
     */
    public int mute = 0;

    public int care;
    public String vocation;
    public int care_from;


    public int star;

    /**
     * vip and show_preview are boxed and may be null; the int fields read 0 when never set.
     */
    public Integer vip;

    public String vip_jid;

    public String blackboard;

    public String company; //公司
    public String education; //高校
    public String hometown; //家乡
    public String position; //职位
    public String app_verison;
    public String mood;
    public String platform;
    public String device_id;
    public String device_type;
    public String device_token;
    public String vip_type;
    public String relationship;
    public String background;
    public String email;  //邮箱
    public Integer show_preview;
    public int com_contact;
    public int meet_time;
    public String vcr;

}
