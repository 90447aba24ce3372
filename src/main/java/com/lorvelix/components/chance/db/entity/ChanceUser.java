/*
 * Holds a user's profile fields, all as strings, with EADBField annotations giving their column
 * types and modes.
 */
package com.lorvelix.components.chance.db.entity;

import com.lorvelix.db.annotate.EADBField;

public class ChanceUser {
	/**
	 * Evaluates to the simple class name, "ChanceUser".
	 */
	public static final String TABLE_NAME = ChanceUser.class.getSimpleName();

	@EADBField(type = EADBField.EADBFieldType.Text)
	public String nick_name;
	/**
	 * jid is the only field marked both NotNull and Unique, so it identifies a user.
	 */
	@EADBField(mode = {EADBField.EADBFieldMode.NotNull,EADBField.EADBFieldMode.Unique})
	public String jid;
	@EADBField(type = EADBField.EADBFieldType.Text)
	public String gender;
	@EADBField(type = EADBField.EADBFieldType.Text)
	public String update_time;
    @EADBField(type = EADBField.EADBFieldType.Integer)
	public String diamonds;  // 钻石数量
	@EADBField(type = EADBField.EADBFieldType.Text)
	public String labels;  // 标签名称
	@EADBField(type = EADBField.EADBFieldType.Default)
	public String is_first;   // 是否是第一次
	@EADBField(type = EADBField.EADBFieldType.Text)
	public String audio_path;    // 录音文件
}
