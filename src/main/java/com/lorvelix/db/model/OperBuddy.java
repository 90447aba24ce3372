/*
 * Tracks friend-request entries keyed by a unique jid, each with a nickname, an icon, a note and
 * one of four status codes. saveOrUpdate and updateStatus insert a row for an unseen jid or change
 * the status of an existing row. The delete methods work by jid, and queryBuddys returns all rows
 * in descending _id order. All access goes through the shared IMDBHelper.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;
import com.lorvelix.utils.LogUtil;

import java.util.List;

/**
 * 操作好友
 */
public class OperBuddy extends EABaseModel {
	private static final String TABLE_NAME = OperBuddy.class.getSimpleName();
	
	public static final int STATUS_NO_APPOVE = 0;	//未验证
	public static final int STATUS_APPROVED = 1;	//已验证
	public static final int STATUS_ADD = 2;			//加好友
	public static final int STATUS_INVILID = 3;		//拒绝好友
	
	@EADBField(mode = EADBField.EADBFieldMode.Unique)
	public String jid;
	@EADBField
	public String nick;
	@EADBField
	public String icon;
	/**
	 * Unlike the stored fields, this one carries no EADBField annotation.
	 */
	public int com_contacts;
	@EADBField
	public String note;
	@EADBField
	public int status;

	/**
	 * For a known jid, the only write is a change from approved to unapproved. Any other
	 * combination leaves the row as it is and returns false. A new jid is inserted and true is
	 * returned.
	 */
	public static boolean saveOrUpdate(OperBuddy buddy){
		OperBuddy oldBuddy = queryBuddyByJid(buddy.jid);
		boolean is = true;
		if (null != oldBuddy) {
			
			if(oldBuddy.status==OperBuddy.STATUS_APPROVED && buddy.status==OperBuddy.STATUS_NO_APPOVE){
				ContentValues values = new ContentValues();
				values.put("status", OperBuddy.STATUS_NO_APPOVE);
				IMDBHelper.getInstance().update(TABLE_NAME, values, "jid=?", new String[] {buddy.jid});
			} else {
				is = false;
			}
		} else {
			
			LogUtil.verbose(TABLE_NAME, "Buddy [jid ="+buddy.jid+"] execute insert.");
			
			IMDBHelper.getInstance().saveBindId(buddy);
		}
		return is;
	}
	
	/**
	 * 根据jid查询 
	 * @param jid
	 */
	public static OperBuddy queryBuddyByJid(String jid){
		return IMDBHelper.getInstance().queryTopOne(
				OperBuddy.class, "jid=?", new String[] { jid });
	}
	
	/**
	 * 全部结果
	 */
	public static List<OperBuddy> queryBuddys() {
		return IMDBHelper.getInstance().queryAll(OperBuddy.class, null, null, "_id desc ", null);
	}
	
	public static boolean updateStatus(String jid, String nickName,int status) {
		boolean is = true;
		OperBuddy oldBuddy = queryBuddyByJid(jid);
		if (null == oldBuddy) {
			OperBuddy buddy = new OperBuddy();
			buddy.jid = jid;
			buddy.nick = nickName;
			buddy.status = status;
			IMDBHelper.getInstance().saveBindId(buddy);
		} else {
			// update
			ContentValues values = new ContentValues();
			values.put("status", status);
			// With a null nickname the stored nickname is kept, while the status still changes.
			if(nickName!=null){
				values.put("nick", nickName);
			}
			int count = IMDBHelper.getInstance().update(TABLE_NAME, values, "jid=?", new String[] { jid });
			is = count > 0 ? true : false;
		}
		return is;
	}
	
	/**
	 * 删除多个
	 * 
	 * @param jids
	 */
	public static boolean deleteBuddys(List<String> jids) {
		boolean is = false;
		if (null != jids) {
			for (int i = 0; i < jids.size(); i++) {
				IMDBHelper.getInstance().delete(TABLE_NAME, "jid=?", new String[] { jids.get(i) });
			}
			is = true;
		}
		return is;
	}

	/**
	 * 删除
	 * 
	 * @param jid
	 */
	public static boolean deleteBuddy(String jid) {
		int count = IMDBHelper.getInstance().delete(TABLE_NAME, "jid=?",
				new String[] { jid });
		return count > 0? true: false;
	}

}
