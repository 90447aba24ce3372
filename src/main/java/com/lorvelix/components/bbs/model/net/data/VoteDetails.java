/*
 * Vote state of a post: the count for each option, the users who voted, and the option the current
 * user picked.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VoteDetails implements Serializable {

    @SerializedName("result")
    public ArrayList<VoteResult> results;

    @SerializedName("user_list")
    public ArrayList<VoteUserInfo> voteUsers;

    // 我的选择
    @SerializedName("my_option_id")
    public int myOptionId;

}
