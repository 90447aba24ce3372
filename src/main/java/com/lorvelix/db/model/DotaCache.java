/*
 * Stores per-id explanation records in a table named after the class, with a unique, NotNull
 * dotaid as the lookup key. Every write goes through the shared IMDBHelper singleton. insert adds
 * a full row, replace writes all five columns keyed on dotaid, and update rewrites only the two
 * message columns of a row that already exists. queryAll lists rows ordered by mtime, newest
 * first, and each write helper turns the helper's returned count or row id into a boolean.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;

import java.util.List;

public class DotaCache extends EABaseModel {

    @EADBField(mode = {EADBField.EADBFieldMode.Unique, EADBField.EADBFieldMode.NotNull}, type = EADBField.EADBFieldType.Text)
    public String dotaid;    //接口返回的id
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String msg;    //接口返回的表层解释
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String msg2;    //接口返回的深层解释
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String mtime;    //接口返回的时间
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String ctime;    //我拿到这条解释的时间

    /**
     * Resolves to "DotaCache", so renaming the class changes which table every statement here
     * targets.
     */
    private static final String TABLE_NAME = DotaCache.class.getSimpleName();

    /**
     * Only msg and msg2 change; mtime and ctime keep their stored values. Returns false for null
     * input or when no row has this dotaid, since zero rows are affected.
     */
    public static boolean update(DotaCache dotaCache) {
        if (dotaCache != null) {
            ContentValues cv = new ContentValues();
            cv.put("msg", dotaCache.msg);
            cv.put("msg2", dotaCache.msg2);
            long result = IMDBHelper.getInstance().update(TABLE_NAME, cv, "dotaid=?", new String[]{dotaCache.dotaid});
            if (result <= 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * cache must not be null, because its fields are read without a check. Every column, including
     * the unique dotaid, is written, so a row with the same dotaid ends up holding all the new
     * values.
     */
    public static boolean replace(DotaCache cache) {

        ContentValues cv = new ContentValues();
        cv.put("dotaid",cache.dotaid);
        cv.put("msg", cache.msg);
        cv.put("msg2", cache.msg2);
        cv.put("mtime", cache.mtime);
        cv.put("ctime", cache.ctime);
        long result = IMDBHelper.getInstance().replace(TABLE_NAME, cv);
        return result > 0 ? true : false;
    }

    public static List<DotaCache> queryAll() {
        // mtime is a Text column, so the descending sort compares strings and gives newest first
        // only when the stored time strings sort in time order.
        return IMDBHelper.getInstance().queryAll(DotaCache.class, null, null, " mtime desc", null);
    }

    /**
     * Unlike replace, this adds a row, so a dotaid already present conflicts with the Unique mode
     * and the call reports false when the helper returns a non-positive result.
     */
    public static boolean insert(DotaCache dotaCache) {
        ContentValues cv = new ContentValues();
        cv.put("dotaid",dotaCache.dotaid);
        cv.put("msg", dotaCache.msg);
        cv.put("msg2", dotaCache.msg2);
        cv.put("mtime", dotaCache.mtime);
        cv.put("ctime", dotaCache.ctime);
        long result = IMDBHelper.getInstance().insert(TABLE_NAME, null,cv);
        return result > 0 ? true : false;
    }

    public static boolean deleteCacheByDotaid(String dotaid){
        long result = IMDBHelper.getInstance().delete(TABLE_NAME, "dotaid=?", new String[]{dotaid});
        // true only when at least one row was removed; an unknown dotaid gives false.
        return result > 0 ? true : false;
    }
}
