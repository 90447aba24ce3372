package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

public class StoryPublishResult {
    @SerializedName("info")
    public StoryInfo info;
}
