/*
 * Keeps a table of phone numbers with a state, used as a block list. insert adds a number only if
 * it is not already present. save marks a whole list as blocked, and queryBlockeds returns only
 * rows in the blocked state.
 */
package com.lorvelix.db.model;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.annotate.EADBField.EADBFieldMode;
import com.lorvelix.db.annotate.EADBField.EADBFieldType;
import com.lorvelix.db.base.EABaseModel;

import java.util.List;

public class BlockContacts extends EABaseModel {
	private static final String TABLE_NAME = BlockContacts.class.getSimpleName();

	public static final int STATE_NORMAL = 0;
	/**
	 * Only 0 and 2 are defined; queryBlockeds filters on 2.
	 */
	public static final int STATE_BLOCKED = 2;

	@EADBField(type = EADBFieldType.Integer)
	public int _state = 0;
	/**
	 * phone is Unique, and insert checks for an existing row first so it never inserts a
	 * duplicate.
	 */
	@EADBField(type = EADBFieldType.Text, mode = EADBFieldMode.Unique)
	public String phone;

	/**
	 * A null phone returns -1. If the number already exists, its rowid is returned and its stored
	 * _state is left unchanged, even when a different state is passed.
	 */
	public static long insert(String phone, int state) {
		if (phone == null) {
			return -1;
		}
		long ret = -1;
		BlockContacts contacts = queryByPhone(phone);
		if (contacts == null) {// insert
			contacts = new BlockContacts();
			contacts.phone = phone;
			contacts._state = state;
			ret = IMDBHelper.getInstance().saveBindId(contacts);
		} else {
			ret = contacts.rowid;
		}
		return ret;
	}

	/**
	 * Marks each number as STATE_BLOCKED. Numbers already stored keep their old state. Always
	 * returns true, including for a null list.
	 */
	public static boolean save(List<String> items) {
		if (items != null)
			for (int i = 0; i < items.size(); i++) {
                insert(items.get(i), BlockContacts.STATE_BLOCKED);
			}
		return true;
	}

	
	public static BlockContacts queryByPhone(String jid) {
		return IMDBHelper.getInstance().queryTopOne(BlockContacts.class, "phone=?", new String[] { jid });
	}

	public static boolean deleteByPhone(String jid) {
		if (IMDBHelper.getInstance().delete(TABLE_NAME, "phone=?", new String[] { jid }) > 0)
			return true;
		return false;
	}

	
	public static List<BlockContacts> queryBlockeds() {
		// The state constant is concatenated into the where clause, so this matches only rows with
		// _state 2.
		List<BlockContacts> list = IMDBHelper.getInstance().queryAll(BlockContacts.class, "_state="+STATE_BLOCKED);
		return list;
	}

	public static boolean delAll() {
		// True only if some row was removed.
		if (IMDBHelper.getInstance().delete(TABLE_NAME, null, null) > 0)
			return true;
		return false;
	}

}
