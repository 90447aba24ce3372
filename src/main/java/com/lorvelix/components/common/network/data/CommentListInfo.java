package com.lorvelix.components.common.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentListInfo {
    @SerializedName("list")
    public List<CommentInfo> commentList;
}
