/*
 * Key/value cache table with string keys and values. saveOrUpdate inserts a new key or overwrites
 * the value of an existing one, and the query methods read back either the row or only its value.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.annotate.EADBField.EADBFieldMode;
import com.lorvelix.db.annotate.EADBField.EADBFieldType;
import com.lorvelix.db.base.EABaseModel;

public class CacheTable extends EABaseModel {
	private static final String TABLE_NAME = CacheTable.class.getSimpleName();



    public static final  String KEY_SY_DATA="key_sy_data";
    public static final  String KEY_MT_TAG_PRE="key_sy_data_";



    @EADBField(type = EADBFieldType.Text, mode = EADBFieldMode.NotNull)
	public String key;

	@EADBField(type = EADBFieldType.Text, mode = EADBFieldMode.NotNull)
	public String value;

	/**
	 * Null returns -1. A new key is inserted via saveBindId. An existing key has its value
	 * overwritten and keeps its original rowid, which is returned.
	 */
	public static long saveOrUpdate(CacheTable dto) {
		if (dto == null)
			return -1;
		long ret = -1;
		CacheTable info = querySingle(dto.key);
		if (info == null) {
			ret = IMDBHelper.getInstance().saveBindId(dto);
		} else {
			update(dto);
			ret = info.rowid;
		}
		return ret;
	}

	/**
	 * Changes only the value column of rows whose key matches; returns true if any row changed.
	 */
	public static boolean update(CacheTable dto) {
		boolean ret = false;
		if (dto != null) {
			ContentValues values = new ContentValues();
			values.put("value", dto.value);
			if (IMDBHelper.getInstance().update(TABLE_NAME, values, "key=?", new String[] { dto.key }) > 0)
				ret = true;
		}

		return ret;
	}

	public static CacheTable querySingle(String key) {
		CacheTable enginDto = IMDBHelper.getInstance().queryTopOne(CacheTable.class, "key=?", new String[] { key });
		return enginDto;
	}

	/**
	 * Returns null both when the helper instance is null and when no row has this key.
	 */
	public static String queryValue(String key) {
		String value = null;
		if (IMDBHelper.getInstance() != null) {
			CacheTable cacheTable = IMDBHelper.getInstance().queryTopOne(CacheTable.class, "key=?",
					new String[] { key });
			if (cacheTable != null)
				value = cacheTable.value;
		}
		return value;
	}

}
