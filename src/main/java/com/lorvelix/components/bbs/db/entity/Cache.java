/*
 * Row type for a keyed cache table: an _id key, a text key, a numeric time and the response text,
 * with _ID naming the key column.
 */
package com.lorvelix.components.bbs.db.entity;

import com.lorvelix.db.annotate.EADBField;

public class Cache {

	@EADBField(fieldName = "_id", mode = EADBField.EADBFieldMode.Key)
	public long rowid;
	@EADBField(type = EADBField.EADBFieldType.Text)
	public String key;
	@EADBField(type = EADBField.EADBFieldType.Integer)
	public long time;
	@EADBField(type = EADBField.EADBFieldType.Text)
	public String response;
	
	public static final String _ID = "_id";
	
}
