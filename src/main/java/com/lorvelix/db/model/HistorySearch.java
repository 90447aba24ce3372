/*
 * Keeps a recent search history in a table named after the class, keyed by history_id.
 * saveOrUpdate either rewrites the content and time of an existing entry, or, for a new one, first
 * evicts the oldest entry once the table is over its limit and then inserts. Listing is newest
 * first by _time.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;

import java.util.List;

public class HistorySearch extends EABaseModel {

    @EADBField(mode = {EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Text)
    public String history_id; //搜索记录的唯一标志位
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long _time;
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String content;                   // 搜索内容

    private static final String TABLE_NAME = HistorySearch.class.getSimpleName();

    /**
     * Returns -1 for null, the new id on insert, or the existing rowid on update. The trimming
     * step runs before an insert, and only once the table holds more than 10 rows.
     */
    public static long saveOrUpdate(HistorySearch obj) {
        if (obj == null) {
            return -1;
        }
        HistorySearch history = queryByIdType(obj.history_id);
        // queryallBytime sorts by _time descending, so the last element is the oldest entry. With
        // 11 rows it is evicted before the insert, which leaves 11 again. Eviction deletes by that
        // entry's content, so every row sharing that text goes too.
        if (history == null && queryallCount() > 10) {
            List<HistorySearch> list = queryallBytime();
            deleteByIdType((list.get(list.size() - 1).content));
        }
        if (history == null) {
            return IMDBHelper.getInstance().saveBindId(obj);
        } else {
            update(obj);
            return history.rowid;
        }
    }

    private static boolean update(HistorySearch search) {
        // 需同时更新content和更新的时间两项。
        ContentValues cv = new ContentValues();
        cv.put("content", search.content);
        cv.put("_time", search._time);
        long result = IMDBHelper.getInstance().update(TABLE_NAME, cv, "history_id=? ", new String[]{search.history_id});
        return result > 0 ? true : false;
    }

    /**
     * The argument is matched against history_id, not against a mail column.
     */
    public static HistorySearch queryByIdType(String mail_id) {
        return IMDBHelper.getInstance().queryTopOne(HistorySearch.class, "history_id=? ", new String[]{mail_id});
    }


    /**
     * Matches on the content column, so every row with this exact search text is removed; no match
     * gives false.
     */
    public static boolean deleteByIdType(String mail_id) {
        long result = IMDBHelper.getInstance().delete(TABLE_NAME,
                "content=? ",
                new String[]{mail_id});
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean deleteALL() {
        long result = IMDBHelper.getInstance().delete(TABLE_NAME, null, null);
        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static List<HistorySearch> queryallBytime() {
        return IMDBHelper.getInstance().queryAll(HistorySearch.class, null, null, "_time desc", null);
    }

    public static int queryallCount() {
        // Counts by selecting every row and reading getCount. "historysearch" names the
        // HistorySearch table because SQLite table names are case-insensitive, and the cursor is
        // used without a null check.
        Cursor cursor = IMDBHelper.getInstance().rawQuery("select * from historysearch ", null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
