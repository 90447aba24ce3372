/*
 * Gson model of one post, holding its text, author, place, pictures, counters, states, medal and
 * vote data. As a list item, its view type comes from ItemDataTypeUtil, which works on the whole
 * subject. Serializable lets it be stored or passed whole, together with its UserInfo, VoteDetails
 * and VoteOption parts.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.lorvelix.components.bbs.controller.adapter.ItemDataTypeUtil;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Subject implements IItemData, Serializable {

    /**
     * Values for type: 0 for a normal post and 1 for a vote post.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_VOTE = 1;

    /**
     * Values for auditState: 0 for normal and -2 for deleted, as in Comment.
     */
    public static final int A_STATE_NORMAL = 0;
    public static final int A_STATE_DELETE = -2;

    @SerializedName("head_count")
    public int headCount;

    @SerializedName("content")
    public String content;

    @SerializedName("org_id")
    public int orgId;

    @SerializedName("bbs_id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("channel_id")
    public int channelId;

    @SerializedName("user_info")
    public UserInfo userInfo;

    /**
     * Coordinates arrive as strings here, while CreateSubjectRequest sends them as Double.
     */
    @SerializedName("lng")
    public String lng;

    @SerializedName("lat")
    public String lat;

    @SerializedName("pics")
    public ArrayList<String> pics;

    @SerializedName("is_top")
    public int isTop;

    /**
     * The JSON key is spelled is_anoymous, and Gson matches keys exactly, so it must stay so.
     */
    @SerializedName("is_anoymous")
    public int isAnoymous;

    @SerializedName("is_head")
    public int isHead;

    @SerializedName("reply_count")
    public int replyCount;

    @SerializedName("mtime")
    public String mTime;

    @SerializedName("bbs_type")
    public int type;

    @SerializedName("bbs_stat")
    public int state;

    @SerializedName("audit_stat")
    public int auditState;

    @SerializedName("ctime")
    public String cTime;

    @SerializedName("vote_details")
    public VoteDetails voteDetails;

    // 查看投票选项内容的详细内容 type==1
    @SerializedName("vote_options")
    public ArrayList<VoteOption> options;

    @SerializedName("medal_type")
    public int medal_type;

    @SerializedName("medal_id")
    public int medal_id;

    @Override
    public int getDataType() {
        return ItemDataTypeUtil.getTypeBySubject(this);
    }

}
