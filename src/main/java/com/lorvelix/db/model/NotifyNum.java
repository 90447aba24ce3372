/*
 * Keeps counters by key in the NotifyNum table, with one row per unique _key. saveOrUpdate inserts
 * a new key or, for a known key, overwrites only its count. clear and clearAll delete rows.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;

/**
 * app角标下的数字
 */
public class NotifyNum extends EABaseModel {
	private static final String TABLE_NAME = "NotifyNum";
	
	@EADBField(mode = EADBField.EADBFieldMode.Unique, type = EADBField.EADBFieldType.Text)
	public String _key; // 键
	
	@EADBField(type = EADBField.EADBFieldType.Integer)
	public int _num = 0; // 数目
	
	
	/**
	 * Returns -1 for null input and the new row id on insert. For a known key it returns the
	 * existing row id after the update, whether or not that update changed a row.
	 */
	public static long saveOrUpdate(NotifyNum notifyNum) {
		if (notifyNum == null) return -1;
		NotifyNum old = NotifyNum.querySingle(notifyNum._key);
		if (old == null) {
			return IMDBHelper.getInstance().saveBindId(notifyNum);
		}
		update(notifyNum);
		return old.rowid;
	}
	
	/**
	 * Only _num is written. The key selects the row and is never changed.
	 */
	public static boolean update(NotifyNum notifyNum) {
		if (notifyNum != null) {
			ContentValues values = new ContentValues();
			values.put("_num", notifyNum._num);
			int nums = IMDBHelper.getInstance().update(TABLE_NAME, values, "_key=?", new String[]{notifyNum._key});
			return nums > 0;
		}

		return false;
	}
	
	public static NotifyNum querySingle(String key) {
		return IMDBHelper.getInstance().queryTopOne(NotifyNum.class, "_key=?", new String[] { key });
	}
	
	public static boolean clear(String key) {
		int nums = IMDBHelper.getInstance().delete(TABLE_NAME, "_key=?", new String[] {key});
		return nums > 0;
	}

	public static boolean clearAll(){
		int nums = IMDBHelper.getInstance().delete(TABLE_NAME, null, null);
		return nums > 0;
	}
}
