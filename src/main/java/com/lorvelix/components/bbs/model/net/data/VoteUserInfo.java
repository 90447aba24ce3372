/*
 * One voter with avatar, jid and nickname, plus the option id they chose, which ties them to a
 * VoteOption.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoteUserInfo implements Serializable {

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("jid")
    public String jid;

    @SerializedName("nickname")
    public String nickName;

    @SerializedName("option_id")
    public int optionId;
}
