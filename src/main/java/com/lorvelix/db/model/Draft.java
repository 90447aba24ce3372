/*
 * Keeps one draft per (mail_id, mail_type) pair. saveOrUpdate looks the pair up first, then either
 * inserts a new row or overwrites the content and time of the existing one. The pair carries no
 * Unique mode, so this lookup-then-write order is what keeps a second row for the same pair out of
 * the table.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;

public class Draft extends EABaseModel {

    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Text)
    public String mail_id;

    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Integer)
    public int mail_type;                       // 消息类型

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long _time;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String content;                   // 消息内容。热信时为视频/语音/图片 URL

    private static final String TABLE_NAME = Draft.class.getSimpleName();

    /**
     * Returns -1 for null, saveBindId's result on insert, or the rowid found before the update;
     * the update's own boolean result is not passed back.
     */
    public static long saveOrUpdate(Draft obj) {
        if (obj == null) {
            return -1;
        }
        Draft history = queryByIdType(obj.mail_id, obj.mail_type);
        if (history == null) {
            return IMDBHelper.getInstance().saveBindId(obj);
        } else {
            update(obj);
            return history.rowid;
        }
    }

    private static boolean update(Draft draft) {
        // 保存到草稿时，需同时更新content和更新的时间两项。
        ContentValues cv = new ContentValues();
        cv.put("content", draft.content);
        cv.put("_time", draft._time);
        // mail_type is bound as its decimal string, so 3 becomes "3", the same binding
        // queryByIdType and deleteByIdType use.
        long result = IMDBHelper.getInstance().update(TABLE_NAME, cv, "mail_id=? AND mail_type=?", new String[]{draft.mail_id, String.valueOf(draft.mail_type)});
        return result > 0 ? true : false;
    }

    public static Draft queryByIdType(String mail_id, int mail_type) {
        return IMDBHelper.getInstance().queryTopOne(Draft.class, "mail_id=? AND mail_type=?", new String[]{mail_id, String.valueOf(mail_type)});
    }

    public static boolean deleteByIdType(String mail_id, int mail_type) {
        // Returns false when no helper instance exists, instead of calling delete on it.
        if (IMDBHelper.getInstance() == null) {
            return false;
        }
        long result = IMDBHelper.getInstance().delete(TABLE_NAME,
                "mail_id=? AND mail_type=?",
                new String[]{mail_id, String.valueOf(mail_type)});

        if (result <= 0) {
            return false;
        }
        return true;
    }
}
