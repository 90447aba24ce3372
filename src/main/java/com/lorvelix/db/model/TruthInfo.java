/*
 * Stores my answer and a friend's answer to a truth-or-dare question, one row per truth_id and
 * friend jid pair. The query and the private update both key on that pair, and insert writes all
 * four columns.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;

/**
 * Truth or Dare
 */
public class TruthInfo extends EABaseModel {
	private final static String TABLE_NAME = TruthInfo.class.getSimpleName();
	@EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
	public String truth_id;
	@EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
	public String jid;// 好友 jid
	@EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
	public String answer_me;// 我的回答
	@EADBField(type = EADBField.EADBFieldType.Text)
	public String answer_other;// 好友的回答

	public static TruthInfo queryByTruthIdJid(String truth_id, String jid) {
		return IMDBHelper.getInstance().queryTopOne(TruthInfo.class, "truth_id=? AND jid=?",
				new String[] { truth_id, jid });
	}

	private static boolean update(TruthInfo obj) {
		ContentValues cv = new ContentValues();
		cv.put("answer_me", obj.answer_me);
		cv.put("answer_other", obj.answer_other);
		// Only the two answers change; truth_id and jid stay as the match key. Returns true when
		// at least one row was updated.
		return IMDBHelper.getInstance().update(TABLE_NAME, cv, "truth_id=? AND jid=?", new String[]{obj.truth_id, obj.jid}) > 0;
	}
	
	private static boolean insert(TruthInfo obj) {
		ContentValues cv = new ContentValues();
		cv.put("truth_id", obj.truth_id);
		cv.put("jid", obj.jid);
		cv.put("answer_me", obj.answer_me);
		cv.put("answer_other", obj.answer_other);
		return IMDBHelper.getInstance().insert(TABLE_NAME, null, cv) > 0;
	}
	
	@Override
	public String toString() {
		return "TruthInfo [truth_id=" + truth_id + ", jid=" + jid
				+ ", answer_me=" + answer_me + ", answer_other="
				+ answer_other + "]";
	}
}
