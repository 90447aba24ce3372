package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelChooseListInfo {
    @SerializedName("list")
    public List<StoryChannel> list;
}
