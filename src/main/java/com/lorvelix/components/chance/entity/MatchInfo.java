/*
 * Gson-mapped match details: the matched user, coordinates, match and completion times, a
 * completion-hint value and the familiarity score.
 */
package com.lorvelix.components.chance.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 匹配好友时返回的信息实体
 */
public class MatchInfo {

    /**
     * The JSON key is "useinfo", so this field is filled only when the payload uses exactly that
     * spelling.
     */
    @SerializedName("useinfo")
    public UserInfo userInfo;

    @SerializedName("lng")
    public double lng;

    @SerializedName("lat")
    public double lat;

    @SerializedName("match_time")
    public String matchTime;

    @SerializedName("complete_time")
    public String completeTime;

    @SerializedName("complete_hint")
    public int completeHint;

    @SerializedName("familiarity")
    public int familiarity;
}
