/*
 * Gson model of a user's stories grouped by date. It holds the first date, one DateList per day
 * with that day's resource paths, the owner's profile and two integer viewing-permission flags.
 */
package com.lorvelix.components.story.model.net.data;

import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoryDateIndex {

    @SerializedName("first_date")
    public String firstDate;//String 第一个日期
    @SerializedName("list")
    public List<DateList> list;
    @SerializedName("user_info")
    public ComponentUserInfo userInfo;
    @SerializedName("get_priv")
    public int getPriv; // int 是否可以查看按日预览故事
    @SerializedName("pref_story_stranger")
    public int pref_story_stranger; //int 如果get_priv=1. 这里定义0陌生人不能看 1陌生人能看



    /**
     * One day's entry. Unlike the outer class it is Serializable, so a day or a list of days can
     * be passed on its own.
     */
    public static class DateList implements Serializable{
        @SerializedName("jid")
        public String jid;
        @SerializedName("cdate")
        public String cdate;
        @SerializedName("storynum")
        public String storynum;
        @SerializedName("reslist")
        public List<String> reslist;
    }

}
