package com.lorvelix.components.story.model.net.data;

import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoryVisitorList {
    @SerializedName("friend_list")
    public List<Visitor> friendList;
    @SerializedName("guest_list")
    public List<Visitor> guestList;
    @SerializedName("viewnum")
    public String viewnum;

    public static class Visitor {
        @SerializedName("jid")
        public String jid;
        @SerializedName("mtime")
        public String mtime;
        @SerializedName("userinfo")
        public ComponentUserInfo userinfo;
    }
}
