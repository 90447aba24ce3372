/*
 * Stores download tasks keyed by uuid, each pointing at a message row through msgrid and holding a
 * file name, type, privacy flag and load state. Tasks are added once by insert, have their state
 * moved among the three STATE constants by updateState, and are removed by delByUUID.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;

import java.util.List;

public class SnapDownTask extends EABaseModel {

    /**
     * Values written to _state by updateState; insert stores whatever _state the object carries.
     */
    public final static int STATE_IDEL = 0;//待加载
    public final static int STATE_LOADING = 1;//正在加载
    public final static int STATE_FAILED = 2;//加载失败

    private final static String TABLE_NAME = SnapDownTask.class.getSimpleName();

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long msgrid;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String uuid;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int _state;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int type;

    @EADBField(type = EADBField.EADBFieldType.Text)
    public String filename;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int privacy;

    /**
     * Deduplicates by uuid: a second task with the same uuid is not stored, and the earlier task's
     * row id is returned.
     */
    public static long insert(SnapDownTask o) {
        SnapDownTask queryTask = queryByUUID(o.uuid);
        if (queryTask == null) {
            return IMDBHelper.getInstance().saveBindId(o);
        } else {
            return queryTask.rowid;
        }
    }

    /**
     * Returns false when no task has this uuid.
     */
    public static boolean updateState(String uuid, int state) {
        ContentValues values = new ContentValues();
        values.put("_state", state);
        int row = IMDBHelper.getInstance().update(TABLE_NAME, values, "uuid=?", new String[]{uuid});
        return row > 0;
    }

    public static SnapDownTask queryByUUID(String uuid) {
        return IMDBHelper.getInstance().queryTopOne(SnapDownTask.class, "uuid=?", new String[]{uuid});
    }

    public static List<SnapDownTask> queryAllTask() {
        return IMDBHelper.getInstance().queryAll(SnapDownTask.class, null);
    }

    public static boolean delByUUID(String uuid) {
        int row = IMDBHelper.getInstance().delete(TABLE_NAME, "uuid=?", new String[]{uuid});
        return row > 0;
    }

}
