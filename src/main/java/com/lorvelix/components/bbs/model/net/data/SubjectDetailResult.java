/*
 * Gson result for one thread: the post under info, its replies under reply as Comment items, and
 * page data for the replies.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.lorvelix.components.common.network.data.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubjectDetailResult extends BaseResult{

    @SerializedName("info")
    public Subject subjectInfo;

    @SerializedName("reply")
    public ArrayList<Comment> mComments;

    @SerializedName("page")
    public PageInfo pageInfo;

}
