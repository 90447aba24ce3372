package com.lorvelix.components.common.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of a new comment; info is the comment as stored.
 */
public class CommentResult {
    @SerializedName("ret")
    public String ret;
    @SerializedName("info")
    public Info info;

    public static class Info {
        @SerializedName("commentid")
        public int commentid;
        @SerializedName("comment")
        public String comment;
        @SerializedName("ctime")
        public String ctime;
        @SerializedName("fromjid")
        public String fromjid;
    }
}
