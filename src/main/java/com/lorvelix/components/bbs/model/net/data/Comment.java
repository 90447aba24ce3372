/*
 * Gson model of one reply in a thread, with its ids, text, flags, author, place and time. As a
 * list item, ItemDataTypeUtil chooses its view type from the comment's own fields.
 */
package com.lorvelix.components.bbs.model.net.data;

import com.lorvelix.components.bbs.controller.adapter.ItemDataTypeUtil;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.google.gson.annotations.SerializedName;

public class Comment implements IItemData{

	/**
	 * Values for auditState: 0 for a normal reply and -2 for a deleted one.
	 */
	public static final int A_STATE_NORMAL = 0;
    public static final int A_STATE_DELETE = -2;
	
	@SerializedName("reply_id")
	public int id;

	@SerializedName("channel_id")
	public int channelId;

	@SerializedName("org_id")
	public int orgId;

	@SerializedName("bbs_id")
	public int subjectId;

	@SerializedName("content")
	public String content;

	@SerializedName("is_head")
	public int isHead;

	@SerializedName("is_anonymous")
	public int isAnonymous;

	@SerializedName("head_count")
	public int headCount;

	@SerializedName("floor_count")
	public int floorCount;

	/**
	 * 0 正常 -2 删除
	 */
	@SerializedName("audit_stat")
	public int auditState;

	@SerializedName("pics")
	public String pics;

	@SerializedName("user_info")
	public UserInfo userInfo;

	@SerializedName("lng")
	public String lng;

	@SerializedName("lat")
	public String lat;

    @SerializedName("ctime")
    public String ctime;

    /**
     * Has no SerializedName, so Gson can only map it by its own name; otherwise it stays false
     * unless code sets it.
     */
    public boolean notShowInfo;

	@Override
	public int getDataType() {
		return ItemDataTypeUtil.getTYPEByComment(this);
	}
}
