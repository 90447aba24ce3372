/*
 * Gson result of posting a reply, giving the reply's id.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

public class ReplyResult {

    @SerializedName("reply_id")
    public int replyId;
    
}
