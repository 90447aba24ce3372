package com.lorvelix.components.story.model.net.data;

import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Stories of one user, who is given once in userInfo.
 */
public class StorySameUserList {
    @SerializedName("list")
    public List<StoryInfo> list;
    @SerializedName("user_info")
    public ComponentUserInfo userInfo;
    @SerializedName("get_priv")
    public int getPriv; // 0: the stories may not be seen
}
