package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelListInfo {
    @SerializedName("list")
    public List<StoryChannel> list;
    @SerializedName("all_school_switch")
    public int allSchoolSwitch; // 1: show the campus header
}
