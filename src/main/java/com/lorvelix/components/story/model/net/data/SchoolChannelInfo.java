package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SchoolChannelInfo {
    @SerializedName("list")
    public List<StoryChannel> list;
    @SerializedName("my_school_channel")
    public StoryChannel mySchoolChannel;
}
