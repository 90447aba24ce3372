package com.lorvelix.components.common.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Component blocks of users: who, in which app, until which day (yyyy-MM-dd).
 */
public class BlackList {
    @SerializedName("list")
    public List<BlackItem> blackList;

    public static class BlackItem {
        @SerializedName("jid")
        public String jid;
        @SerializedName("appid")
        public String appId;
        @SerializedName("expire_date")
        public String expireDate;
    }
}
