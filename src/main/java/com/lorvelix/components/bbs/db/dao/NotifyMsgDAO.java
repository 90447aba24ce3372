/*
 * Stores and reads NotifyMsg rows through the ComponentsUserDBHelper singleton. Each method first
 * checks that the helper exists and otherwise returns a fallback: null, -1, false or 0. Before an
 * insert, the nested UserInfo is written as JSON into user_info_str, and fillUserInfo parses it
 * back after each list query. Read state is matched and written as the text "false" or "true".
 * getUnReadMsg, saveNotifyMsg and both msgExist methods are instance methods; the rest are static.
 */
package com.lorvelix.components.bbs.db.dao;

import android.content.ContentValues;
import android.text.TextUtils;

import com.lorvelix.components.bbs.db.entity.NotifyMsg;
import com.lorvelix.components.bbs.model.net.data.UserInfo;
import com.lorvelix.components.common.db.ComponentsUserDBHelper;
import com.google.gson.Gson;

import java.util.ArrayList;

public class NotifyMsgDAO {
	/*
	 * 数据库表名
	 */
	private static final String TABLE_NAME = NotifyMsg.class.getSimpleName();

	/**
	 * 获取所有消息
	 */
	public static ArrayList<NotifyMsg> getAllMsg() {
		// This stays null when the helper is absent, so callers must null-check the list.
		ArrayList<NotifyMsg> result = null;
		if (ComponentsUserDBHelper.getInstance() != null) {
			// A null where-clause returns every row.
			result = (ArrayList<NotifyMsg>) ComponentsUserDBHelper.getInstance().queryAll(NotifyMsg.class, null);
			fillUserInfo(result);
		}
		return result;
	}

	/**
	 * 还原用户信息
	 */
	private static void fillUserInfo(ArrayList<NotifyMsg> list) {
		// The list must be non-null. A row with empty user_info_str is skipped, so its user_info
		// is not set here.
		for (int i = 0; i < list.size(); i++) {
			NotifyMsg msg = list.get(i);
			if(!TextUtils.isEmpty(msg.user_info_str)) {
				Gson gson = new Gson();
				msg.user_info = gson.fromJson(msg.user_info_str, UserInfo.class);
			}
		}
	}

	/**
	 * 获取所有未读BBS消息
	 */
	public ArrayList<NotifyMsg> getUnReadMsg() {
		ArrayList<NotifyMsg> result = null;
		if (ComponentsUserDBHelper.getInstance() != null) {
			result = (ArrayList<NotifyMsg>) ComponentsUserDBHelper
					.getInstance().queryAll(NotifyMsg.class, "is_read='false'");
			fillUserInfo(result);
		}
		return result;
	}

	/**
	 * 保存一条BBS相关消息
	 */
	public long saveNotifyMsg(NotifyMsg msg) {
		// The result stays -1 when the message already exists or the helper is missing.
		long rowid = -1;
		if (!msgExist(msg)) {
			// user_info has no EADBField annotation and is not stored, so only its JSON copy in
			// user_info_str survives the insert.
			if (msg.user_info != null) {
				Gson gson = new Gson();
				msg.user_info_str = gson.toJson(msg.user_info);
			}
			/**
			 * 开通BBS不算未读
			 */
			if(msg.msg_type == NotifyMsg.MsgType.OPEN_ORG) msg.is_read = true;
			if (ComponentsUserDBHelper.getInstance() != null) {
				// The helper's result is returned as the new row id.
				rowid = ComponentsUserDBHelper.getInstance().saveBindId(msg);
			}
		}
		return rowid;
	}

	/**
	 * 清空数据
	 */
	public static boolean deleteAll() {
		boolean result = false;
		if (ComponentsUserDBHelper.getInstance() != null) {
			int count = ComponentsUserDBHelper.getInstance().delete(TABLE_NAME,
					null, null);
			// Deleting from an already empty table removes nothing and returns false.
			if (count > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 获取信息未读条数
	 */
	public static int getUnReadMsgCount() {
		int bbsUnreadCount = 0;
		if (ComponentsUserDBHelper.getInstance() != null) {
			if (ComponentsUserDBHelper.getInstance() != null) {
				// The bound argument "false" counts unread rows in the same text form that
				// getUnReadMsg uses.
				bbsUnreadCount = ComponentsUserDBHelper.getInstance()
						.queryCount(TABLE_NAME, "is_read=?",
								new String[] { "false" });
			}
		}
		return bbsUnreadCount;
	}

	/**
	 * 根据rowid更新消息为已读状态
	 */
	public static boolean updateMsgReadState(long rowid) {
		boolean result = false;
		if (ComponentsUserDBHelper.getInstance() != null) {
			ContentValues values = new ContentValues();
			values.put("is_read", "true");
			int count = ComponentsUserDBHelper.getInstance().update(TABLE_NAME,
					values, "_id=?", new String[] { "" + rowid });
			if (count > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 更新所有的BBS消息为已读
	 */
	public static boolean updateBBSAllMsgReadState(long bbsid) {
		boolean result = false;
		if (ComponentsUserDBHelper.getInstance() != null) {
			ContentValues values = new ContentValues();
			values.put("is_read", "true");
			// This marks every message with the given bbs_id as read, one call per board.
			int count = ComponentsUserDBHelper.getInstance().update(TABLE_NAME,
					values, "bbs_id=?", new String[] { "" + bbsid });
			if (count > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 删除记录
	 */
	public static boolean deleteMsg(long rowid) {
		if (ComponentsUserDBHelper.getInstance() != null) {
			int r = ComponentsUserDBHelper.getInstance().delete(TABLE_NAME,
					"_id=?", new String[] { rowid + "" });
			if (r > 0) {
				return true;
			}
		}
		// This false also covers the case where no row had that _id.
		return false;
	}

	/**
	 * 根据org_id、_time、msg_type和bbs_id确认是否有记录
	 */
	public boolean msgExist(NotifyMsg msg) {
		if (ComponentsUserDBHelper.getInstance() != null) {
			// Each key field is turned into a string by concatenation; for example, msg_type
			// OPEN_ORG binds as "1001006". A non-null first match means a duplicate.
			if (ComponentsUserDBHelper.getInstance().queryTopOne(NotifyMsg.class, "org_id=? AND _time=? AND msg_type=? AND bbs_id=?",
					new String[]{msg.org_id + "", msg._time + "", msg.msg_type+"", msg.bbs_id + ""}) != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 根据msg_id确认是否有记录
	 */
	public boolean msgExist(long msgId) {
		if (ComponentsUserDBHelper.getInstance() != null) {
			// saveNotifyMsg does not use this msg_id lookup; it relies on the four-field check
			// above.
			if (ComponentsUserDBHelper.getInstance().queryTopOne(NotifyMsg.class, "msg_id=?",
					new String[]{msgId + ""}) != null) {
				return true;
			}
		}
		return false;
	}
}
