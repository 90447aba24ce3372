/*
 * Records per-contact state keyed by jid: times, a friend flag, a first-contact flag and three
 * text markers. New rows are created by saveOrUpdate or saveButUpdate after a lookup by jid. The
 * single-column updaters then change one field where the jid matches. The list query returns all
 * rows ordered by first_time, newest first.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.AppNotFoundException;

import java.util.List;

public class SeduceInfo extends EABaseModel {

    private final static String TABLE_NAME = SeduceInfo.class.getSimpleName();

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String jid;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long end_time;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long happy_time;

    /**
     * The int flags default to 0, and first_time defaults to the construction time in
     * milliseconds. The list query sorts on first_time.
     */
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int is_friend = 0;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int is_first = 0;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long first_time = System.currentTimeMillis();

    //陌生人限制标记
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String extra_1 = "n";

    //首次引导标记
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String extra_2 = "n";

    //陌生人聊天轮次限制
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String extra_3 = "0";

    /**
     * Returns -1 for null, the new row id on insert, and 0 on update, so a caller cannot get the
     * row id of an existing contact from this method.
     */
    public static long saveOrUpdate(SeduceInfo o) {
        if (o == null) {
            return -1;
        }

        if (queryByJId(o.jid) == null) {
            LogUtil.v(TABLE_NAME, "被勾搭的好友 jid =" + o.jid + "] execute insert.");
            return IMDBHelper.getInstance().saveBindId(o);
        } else {
            LogUtil.v(TABLE_NAME, "被勾搭的好友 jid =" + o.jid + "] execute update.");
            // Builds the update values from the object's fields and writes them to every row with
            // this jid, overwriting stored values with the object's.
            ContentValues contentValuesByObj = SqlBuilder.getContentValuesByObj(o);
            IMDBHelper.getInstance().update(TABLE_NAME, contentValuesByObj, "jid=?", new String[]{o.jid});
            return 0;
        }
    }

    /**
     * Insert-only: when the jid already exists, the stored row is left unchanged and 0 is
     * returned.
     */
    public static long saveButUpdate(SeduceInfo o) {
        if (o == null) {
            return -1;
        }

        if (queryByJId(o.jid) == null) {
            LogUtil.v(TABLE_NAME, "被勾搭的好友 jid =" + o.jid + "] execute insert.");
            return IMDBHelper.getInstance().saveBindId(o);
        }
        return 0;
    }

    /**
     * Each single-field updater matches by jid and returns true when at least one row changed; an
     * unknown jid returns false.
     */
    public static boolean updateIsFirst(String jid, int isFirst) {
        ContentValues values = new ContentValues();
        values.put("is_first", isFirst);
        int row = IMDBHelper.getInstance().update(TABLE_NAME, values, " jid = ? ", new String[]{jid});
        return row > 0;
    }

    public static boolean updateIsFirstTag(String jid, String tag) {
        ContentValues values = new ContentValues();
        values.put("extra_2", tag);
        int row = IMDBHelper.getInstance().update(TABLE_NAME, values, " jid = ? ", new String[]{jid});
        return row > 0;
    }

    public static boolean updateStrangerRoundLimit(String jid, String strangerRoundLimit) {
        ContentValues values = new ContentValues();
        values.put("extra_3", strangerRoundLimit);
        int row = IMDBHelper.getInstance().update(TABLE_NAME, values, " jid = ? ", new String[]{jid});
        return row > 0;
    }

    public static boolean updateStrangerLimit(String jid, String strangerLimit) {
        ContentValues values = new ContentValues();
        values.put("extra_1", strangerLimit);
        int row = IMDBHelper.getInstance().update(TABLE_NAME, values, " jid = ? ", new String[]{jid});
        return row > 0;
    }

    /**
     * first_time is a plain long here; the value passed replaces the default set at construction.
     */
    public static boolean updateStrangerLimitTime(String jid, long strangerLimitTime) {
        ContentValues values = new ContentValues();
        values.put("first_time", strangerLimitTime);
        int row = IMDBHelper.getInstance().update(TABLE_NAME, values, " jid = ? ", new String[]{jid});
        return row > 0;
    }

    public static SeduceInfo queryByJId(String jid) {
        return IMDBHelper.getInstance().queryTopOne(SeduceInfo.class, "jid=? ", new String[]{jid});
    }

    public static List<SeduceInfo> querySeduceInfoList() throws AppNotFoundException {
        // No filter; sorts by first_time descending, so the most recent first_time comes first.
        return IMDBHelper.getInstance().queryAll(SeduceInfo.class, null, null, " first_time desc ", null);
    }

    public static boolean deleteSeduceInfo(String jid) {
        int row = IMDBHelper.getInstance().delete(TABLE_NAME, " jid=? ", new String[]{jid});
        return row > 0;
    }

    public static boolean deleteAllMsg() {
        int row = IMDBHelper.getInstance().delete(TABLE_NAME, null, null);
        return row > 0;
    }

}
