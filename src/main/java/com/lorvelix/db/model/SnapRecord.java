/*
 * Stores timed records keyed by uuid that link to a message row through mrid, with a start time
 * and a keep duration. saveOrUpdate adds a record once per uuid. isValid decides from the current
 * clock whether a record is still within its keep time, and delByUUID removes it.
 */
package com.lorvelix.db.model;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;

import java.util.ArrayList;

public class SnapRecord extends EABaseModel {

    private final static String TABLE_NAME = SnapRecord.class.getSimpleName();

    /**
     * The only field declared without an explicit column type.
     */
    @EADBField
    public long mrid;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String uuid;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int type;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long start_time;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int keep_time;

    /**
     * Deduplicates by uuid: an existing record keeps its start_time and keep_time, and only its
     * row id is returned.
     */
    public static long saveOrUpdate(SnapRecord o) {
        SnapRecord queryRecord = queryRecordByUUID(o.uuid);
        if (queryRecord == null) {
            return IMDBHelper.getInstance().saveBindId(o);
        }
        else {
            return queryRecord.rowid;
        }
    }

    public static SnapRecord queryRecordByUUID(String uuid) {
        return IMDBHelper.getInstance().queryTopOne(SnapRecord.class, "uuid=?", new String[]{uuid});
    }

    public static ArrayList<SnapRecord> queryAll() {
        // The cast assumes the helper returns an ArrayList; another List type would throw
        // ClassCastException here.
        return (ArrayList<SnapRecord>) IMDBHelper.getInstance().queryAll(SnapRecord.class, null);
    }

    public static boolean delByUUID(String uuid) {
        int row = IMDBHelper.getInstance().delete(TABLE_NAME, "uuid=?", new String[]{uuid});
        return row > 0;
    }

    /**
     * Compares against the clock in seconds, so start_time must be seconds and keep_time a count
     * of seconds. For start 1000 and keep 30, the result is true at 1020 (20 < 30) and false at
     * 1030. A null record returns false.
     */
    public static boolean isValid(SnapRecord record) {
        if (record != null) {
            if (System.currentTimeMillis() / 1000 - record.start_time < record.keep_time) {
                return true;
            }
        }
        return false;
    }
}
