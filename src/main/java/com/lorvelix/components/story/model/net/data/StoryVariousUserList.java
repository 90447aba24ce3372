package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Stories of several users (school, hot, random).
 */
public class StoryVariousUserList {
    @SerializedName("list")
    public List<StoryInfo> list;
}
