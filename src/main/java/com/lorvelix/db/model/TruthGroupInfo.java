/*
 * Stores one truth-or-dare group answer per question, group and answering user. The lookups match
 * on truth_id, gid and my_jid, and one of them also matches the chosen member's jid. The private
 * insert writes all six columns, while update rewrites the four non-key columns in place.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;

/**
 * Truth or Dare
 */
public class TruthGroupInfo extends EABaseModel {
	private final static String TABLE_NAME = TruthGroupInfo.class.getSimpleName();
	@EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
	public String truth_id;
	@EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
	public String gid;// 群组 jid
	@EADBField(type = EADBField.EADBFieldType.Text)
	public String jid;// 点击的对象 jid
	@EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
	public String answer_me;// 我的回答
	@EADBField(type = EADBField.EADBFieldType.Text)
	public String answer_other;// 选中对象的回答
	@EADBField(type = EADBField.EADBFieldType.Text)
	public String my_jid;// 标记谁的选择

	/**
	 * Leaves jid out of the filter, so it finds the user's row for that group question whichever
	 * member was chosen.
	 */
	public static TruthGroupInfo queryByTruthIdGid(String truth_id, String gid, String my_jid) {
		return IMDBHelper.getInstance().queryTopOne(TruthGroupInfo.class, "truth_id=? AND gid=? AND my_jid=?",
				new String[] { truth_id, gid, my_jid });
	}

	public static TruthGroupInfo queryByTruthIdGidJid(String truth_id, String gid, String jid, String my_jid) {
		return IMDBHelper.getInstance().queryTopOne(TruthGroupInfo.class, "truth_id=? AND gid=? AND jid=? AND my_jid=?",
				new String[] { truth_id, gid, jid, my_jid });
	}

	private static boolean update(TruthGroupInfo obj) {
		ContentValues cv = new ContentValues();
		cv.put("jid", obj.jid);
		cv.put("answer_me", obj.answer_me);
		cv.put("answer_other", obj.answer_other);
		cv.put("my_jid", obj.my_jid);
		// Matches on truth_id and gid alone, so every row for that question in that group is
		// rewritten, whatever its my_jid. Returns true when at least one row changed.
		return IMDBHelper.getInstance().update(TABLE_NAME, cv, "truth_id=? AND gid=?", new String[]{obj.truth_id, obj.gid}) > 0;
	}
	
	private static boolean insert(TruthGroupInfo obj) {
		ContentValues cv = new ContentValues();
		cv.put("truth_id", obj.truth_id);
		cv.put("gid", obj.gid);
		cv.put("jid", obj.jid);
		cv.put("answer_me", obj.answer_me);
		cv.put("answer_other", obj.answer_other);
		cv.put("my_jid", obj.my_jid);
		// Returns true only for a positive insert result.
		return IMDBHelper.getInstance().insert(TABLE_NAME, null, cv) > 0;
	}
	
	@Override
	public String toString() {
		return "TruthGroupInfo [truth_id=" + truth_id + ", gid=" + gid
				+ ", jid=" + jid + ", answer_me=" + answer_me
				+ ", answer_other=" + answer_other + ", my_jid=" + my_jid + "]";
	}
}
