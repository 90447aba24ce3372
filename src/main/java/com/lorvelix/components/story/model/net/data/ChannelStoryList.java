package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelStoryList {
    @SerializedName("list")
    public List<StoryInfo> list;
    @SerializedName("channel_info")
    public StoryChannel channelInfo;
}
