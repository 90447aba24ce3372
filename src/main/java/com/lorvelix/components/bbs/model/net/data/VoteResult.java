/*
 * Vote count for one option, matched to that option through option_id, which is stored in voteId.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoteResult implements Serializable {

    @SerializedName("count")
    public int voteCount;// 投票人数

    @SerializedName("option_id")
    public int voteId;

}
