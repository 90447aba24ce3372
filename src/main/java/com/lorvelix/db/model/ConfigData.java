/*
 * Key/value settings table with string keys and values. It holds notification switches and
 * last-read message ids for single, temporary and per-group chats. The group id is appended to a
 * key prefix to form its key. Writes go through saveOrUpdate, which updates an existing key or
 * inserts a new one. Reads return a default when a key is absent: 0 for read ids, and true for the
 * sound and vibration switches.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.annotate.EADBField.EADBFieldMode;
import com.lorvelix.db.annotate.EADBField.EADBFieldType;
import com.lorvelix.db.base.EABaseModel;

public class ConfigData extends EABaseModel {
    private static final String TABLE_NAME = ConfigData.class.getSimpleName();


    public static final  String KEY_TAG_LOAD_TIME="key_tag_load_time";


    public static final  String KEY_MSG_READ_ID="key_msg_read_id";
    public static final  String KEY_CMSG_READ_ID="key_cmsg_read_id";
    /**
     * Prefix for group read ids, completed with the group id by saveOrUpdate(gid, msgId) and
     * queryGroupReadId.
     */
    public static final String KEY_MSG_READ_GROUP_PRE = "key_gmsg_read_id_";


    public static final String KEY_NOTIFICATION_REQ_BUDDY = "notification_new_buddy";
    public static final String KEY_NOTIFICATION_AGREED_BUDDY = "notification_agreed_buddy";
    public static final String KEY_NOTIFICATION_GOT_SOUND = "notification_got_sound";
    public static final String KEY_NOTIFICATION_GOT_VIBRATION = "notification_got_vibration";

    /**
     * These defaults agree with querySound and queryVibration, which return true when the key was
     * never stored.
     */
    public static final boolean DEF_VALUE_NOTIFICATION_GOT_SOUND = true;
    public static final boolean DEF_VALUE_NOTIFICATION_GOT_VIBRATION = true;
    
    @EADBField(type = EADBFieldType.Text, mode = EADBFieldMode.NotNull)
	public String key;

	@EADBField(type = EADBFieldType.Text, mode = EADBFieldMode.NotNull)
	public String value;

	/**
	 * Null returns -1. An existing key keeps its rowid and only its value is replaced; a new key
	 * is inserted.
	 */
	public static long saveOrUpdate(ConfigData dto) {
		if (dto == null)
			return -1;
		long ret = -1;
        ConfigData info = querySingle(dto.key);
		if (info == null) {
			ret = IMDBHelper.getInstance().saveBindId(dto);
		} else {
			update(dto);
			ret = info.rowid;
		}
		return ret;
	}


    /**
     * Builds the group read-id entry. For gid 42 and msgId 1001, the key is "key_gmsg_read_id_42"
     * and the value is "1001".
     */
    public static long saveOrUpdate(long gid,long msgId) {
        ConfigData dto = new ConfigData();
        dto.key = KEY_MSG_READ_GROUP_PRE+gid;
        dto.value = String.valueOf(msgId);
        return saveOrUpdate(dto);
    }

	/**
	 * Writes only the value column; returns true if a row with this key changed.
	 */
	public static boolean update(ConfigData dto) {
		boolean ret = false;
		if (dto != null) {
			ContentValues values = new ContentValues();
			values.put("value", dto.value);
			if (IMDBHelper.getInstance().update(TABLE_NAME, values, "key=?", new String[] { dto.key }) > 0)
				ret = true;
		}

		return ret;
	}

    public static ConfigData querySingle(String key) {
        ConfigData enginDto = IMDBHelper.getInstance().queryTopOne(ConfigData.class, "key=?", new String[] { key });
        return enginDto;
    }

    /**
     * No stored row means on. A stored "1" gives true and any other number gives false. A
     * non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    public static boolean querySound() {
        ConfigData sound = querySingle(KEY_NOTIFICATION_GOT_SOUND);
        return sound == null || Integer.parseInt(sound.value) == 1;
    }

    public static boolean queryVibration() {
        ConfigData vibration = querySingle(KEY_NOTIFICATION_GOT_VIBRATION);
        // Same rule as querySound: missing means on, and otherwise only 1 means on.
        return vibration == null || Integer.parseInt(vibration.value) == 1;
    }

	public static String queryValue(String key) {
        ConfigData cacheTable = IMDBHelper.getInstance().queryTopOne(ConfigData.class, "key=?",new String[] { key });
        String value = null;
        if (cacheTable != null)
            value = cacheTable.value;
		return value;
	}
       /**
     * 单聊消息Id
     * @return
     */
    public static long queryClientReadId() {
        // Missing key gives 0; a stored value is parsed with Long.parseLong.
        long value=0;
        String valueStr = queryValue(KEY_MSG_READ_ID);

        if (valueStr!=null)
            value=Long.parseLong(valueStr);
        return value;
    }

    /**
     * 小组聊消息Id
     * @return
     */
    public static long queryGroupReadId(long gid) {
        long value=0;
        // Reads the key that saveOrUpdate(gid, msgId) writes, so the prefix and gid must match
        // that call.
        String valueStr = queryValue(KEY_MSG_READ_GROUP_PRE+gid);

        if (valueStr!=null)
            value=Long.parseLong(valueStr);
        return value;
    }

    /**
     * 临时会话msgId
     * @return
     */
    public static long queryChanceClientReadId() {
        long value=0;
        // Same parsing as the other read ids: 0 when the key is absent.
        String valueStr = queryValue(KEY_CMSG_READ_ID);

        if (valueStr!=null)
            value=Long.parseLong(valueStr);
        return value;
    }

}
