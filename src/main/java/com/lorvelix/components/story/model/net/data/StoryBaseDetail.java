/*
 * Gson-mapped, Serializable holder that pairs a StoryInfo with two integer privilege flags read
 * from the post_priv and talk_priv keys.
 */
package com.lorvelix.components.story.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoryBaseDetail implements Serializable {

    @SerializedName("info")
    public StoryInfo info;
    @SerializedName("post_priv")
    public int postPriv;  //int 是否可以发布预览 stranger  0:不可 1:可以
    @SerializedName("talk_priv")
    public int talkPriv; // int 是否可以评论
}
