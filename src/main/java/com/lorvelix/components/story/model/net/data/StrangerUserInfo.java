package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

public class StrangerUserInfo {
    @SerializedName("jid")
    public String jid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("gender")
    public String gender;
    @SerializedName("intro")
    public String intro;
}
