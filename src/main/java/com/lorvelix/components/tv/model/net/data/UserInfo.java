/*
 * Gson model of a user profile, embedded in each TV and in TVList: identity, gender, nickname,
 * avatar, organisation, and counts of likes, TVs and friends. It is Serializable, so it travels
 * with a TV.
 */
package com.lorvelix.components.tv.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {

    @SerializedName("jid")
    public String jid;
    @SerializedName("gender")
    public String gender;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("org_cname")
    public String orgCname;
    @SerializedName("org_id")
    public int orgId;
    @SerializedName("good_num")
    public int goodNum;
    @SerializedName("tv_num")
    public int tvNum;
    @SerializedName("address_friendsnum")
    public int addressFriendsnum;
}
