package com.lorvelix.components.story.model.net.data;

import com.lorvelix.components.common.network.data.CommentInfo;
import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of res/{jid}/{storyid}?info|?infov2: the story with its likers and comments.
 */
public class StoryDetail extends StoryBaseDetail {
    @SerializedName("good_list")
    public List<ComponentUserInfo> goodList;
    @SerializedName("comment_list")
    public List<CommentInfo> commentList;
}
