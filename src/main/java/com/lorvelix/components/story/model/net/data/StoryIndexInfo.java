package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of api/story/index: the own story count and the users with hot stories.
 */
public class StoryIndexInfo {
    @SerializedName("my_story")
    public StoryIndexHotInfo.MyStory myStory;
    @SerializedName("hot_user")
    public List<HotUser> hotUser;

    public static class HotUser {
        @SerializedName("jid")
        public String jid;
        @SerializedName("storynum")
        public String storynum;
    }
}
