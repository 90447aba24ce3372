/*
 * One notification message, parsed from JSON by Gson and stored as a table row through EADBField
 * annotations. Gson matches fields without SerializedName by their field names. user_info exists
 * only in JSON form; its stored copy is user_info_str, which NotifyMsgDAO fills before saving and
 * parses after reading. msg_type holds a MsgType code, and org_id, _time, msg_type and bbs_id
 * together form the duplicate check used before saving.
 */
package com.lorvelix.components.bbs.db.entity;

import com.lorvelix.components.bbs.model.net.data.UserInfo;
import com.lorvelix.db.annotate.EADBField;
import com.google.gson.annotations.SerializedName;

public class NotifyMsg {
	/**
	 * This is the key column name, the same one rowid maps to and the DAO binds in its _id=?
	 * clauses.
	 */
	public static final String _ID = "_id";

	/**
	 * The DAO uses rowid to mark a single message read or to delete it.
	 */
	@EADBField(fieldName = "_id", mode = EADBField.EADBFieldMode.Key)
	public long rowid;

	@EADBField(type = EADBField.EADBFieldType.Integer, mode = EADBField.EADBFieldMode.NotNull)
	@SerializedName("org_id")
	public int org_id;

	@EADBField(type = EADBField.EADBFieldType.Integer)
	@SerializedName("channel_id")
	public int channel_id;

	@EADBField(type = EADBField.EADBFieldType.Text)
	@SerializedName("bbs_jid")
	public String bbs_jid;

	@EADBField(type = EADBField.EADBFieldType.Integer)
	@SerializedName("bbs_id")
	public int bbs_id;

	@EADBField(type = EADBField.EADBFieldType.Integer)
	@SerializedName("reply_id")
	public int reply_id;

	@EADBField(type = EADBField.EADBFieldType.Text)
	@SerializedName("bbs_title")
	public String bbs_title;

	/**
	 * Without an EADBField annotation this object is not a column; it is rebuilt from
	 * user_info_str after a query.
	 */
	@SerializedName("userinfo")
	public UserInfo user_info;

	/**
	 * This holds the JSON text of user_info. It is written by NotifyMsgDAO.saveNotifyMsg and read
	 * by fillUserInfo.
	 */
	@EADBField(type = EADBField.EADBFieldType.Text)
	public String user_info_str;

	@EADBField(type = EADBField.EADBFieldType.Integer)
	@SerializedName("vote_count")
	public int vote_count; //votenum

	@EADBField(type = EADBField.EADBFieldType.Integer)
	@SerializedName("comment_count")
	public int comment_count;

	@EADBField(type = EADBField.EADBFieldType.Text)
	@SerializedName("org_name")
	public String org_name;

	@EADBField(type = EADBField.EADBFieldType.Integer)
	@SerializedName("total_count")
	public int total_count; //进入top10总人数分母

	@EADBField(type = EADBField.EADBFieldType.Text)
	@SerializedName("my_reply")
	public String my_reply_content; //我的回复内容

	/**
	 * 是否已读
	 */
	@EADBField(type = EADBField.EADBFieldType.Default, mode = EADBField.EADBFieldMode.NotNull)
	public boolean is_read;

	/**
	 * _time is one of the four fields msgExist compares, so two messages that differ only in time
	 * are both saved.
	 */
	@EADBField(type = EADBField.EADBFieldType.Integer, mode = EADBField.EADBFieldMode.NotNull)
	public long _time;
	
	/**
	 * BBS消息类型
	 */
	@EADBField(type = EADBField.EADBFieldType.Integer, mode = EADBField.EADBFieldMode.NotNull)
	public int msg_type;

	/**
	 * msgid
	 */
	@EADBField(type = EADBField.EADBFieldType.Integer, mode = EADBField.EADBFieldMode.NotNull)
	public long msg_id;

	@Override
	public String toString() {
		return "NotifyMsg [rowid=" + rowid + ", org_id=" + org_id
				+ ", channel_id=" + channel_id + ", bbs_id=" + bbs_id
				+ ", reply_id=" + reply_id + ", bbs_title=" + bbs_title
				+ ", user_info="
				+ user_info + ", user_info_str="+ user_info_str +", my_reply_content="+ my_reply_content +", vote_count=" + vote_count
				+ ", comment_count=" + comment_count + ", org_name="+ org_name
				+ ", total_count="+ total_count +", is_read=" + is_read
				+ ", _time=" + _time
				+ ", msg_type=" + msg_type
				+ ", msg_id=" + msg_id
				+ "]";
	}

	/**
	 * These codes are compared against msg_type. The DAO saves OPEN_ORG as already read, so it
	 * never adds to the unread count.
	 */
	public static class MsgType {
		/**
		 * 收到回复
		 */
		public static final int REPLY_MY_SUBJECT = 1001001;

		/**
		 * 收到再拍回复
		 */
		public static final int REPLY_MY_REPLY = 1001002;

		/**
		 * 得票统计
		 */
		public static final int VOTE_STATISTICS = 1001003;

		/**
		 * 评论统计
		 */
		public static final int COMMENT_STATISTICS = 1001004;

		/**
		 * 进入top10
		 */
		public static final int BECAME_TOP_TEN = 1001005;

		/**
		 * 开通新学校版面
		 */
		public static final int OPEN_ORG = 1001006;
	}
}
