/*
 * Stores drift bottles through the shared user database helper, using each bottle's md5 as its
 * identity. The save methods look the md5 up before inserting, reads return one bottle by md5 or
 * all bottles newest first by create_time, and deletes report whether any row went. Both write
 * methods are synchronized on this class, so their lookup and insert are not interleaved with each
 * other.
 */
package com.lorvelix.components.drift.db.dao;

import com.lorvelix.components.common.db.ComponentsUserDBHelper;
import com.lorvelix.components.drift.db.entity.DriftBottle;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.utils.LogUtil;

import java.util.List;

/**
 * 漂流瓶存储
 */
public class DriftBottleDAO {

    private static final String TABLE_NAME = DriftBottle.TABLE_NAME;

    /**
     * Insert-only: when a row with the same md5 already exists nothing is written and -1 is
     * returned, so a stored bottle is never overwritten here.
     */
    public static synchronized long save(DriftBottle driftBottle) {
        long rowid = -1;
        if (queryByMd5(driftBottle.md5) == null) {
            LogUtil.verbose(TABLE_NAME, "DriftBottle [md5 =" + driftBottle.md5 + "] execute insert.");
            rowid = ComponentsUserDBHelper.getInstance().saveBindId(driftBottle);
        } else {
            LogUtil.verbose(TABLE_NAME, "DriftBottle [md5 =" + driftBottle.md5 + "] have exist.");
        }
        return rowid;
    }

    /**
     * @return 如果为插入操作返回rowid，更新返回-1
     */
    public static synchronized long saveOrUpdate(DriftBottle driftBottle) {
        long rowid = -1;
        if (queryByMd5(driftBottle.md5) == null) {
            LogUtil.verbose(TABLE_NAME, "DriftBottle [md5 =" + driftBottle.md5 + "] execute insert.");
            rowid = ComponentsUserDBHelper.getInstance().saveBindId(driftBottle);
        } else {
            // The existing row is replaced with every column built from the object, matched by
            // md5; rowid stays -1 so callers can tell an update from an insert.
            ComponentsUserDBHelper.getInstance().update(TABLE_NAME,
                    SqlBuilder.getContentValuesByObj(driftBottle), "md5=?", new String[]{driftBottle.md5});
            LogUtil.verbose(TABLE_NAME, "DriftBottle [md5 =" + driftBottle.md5 + "] have exist.");
        }
        return rowid;
    }

    // 根据md5查询漂流瓶
    public static DriftBottle queryByMd5(String md5) {
        // A null md5 yields null, which save and saveOrUpdate read as not found, so they go on to
        // insert.
        if (md5 == null)
            return null;
        return ComponentsUserDBHelper.getInstance().queryTopOne(DriftBottle.class, "md5=?", new String[]{md5});
    }

    // 查询所有漂流瓶
    public static List<DriftBottle> queryAllBottles() {
        return ComponentsUserDBHelper.getInstance().queryAll(DriftBottle.class, null, null,
                "create_time desc", null);
    }

    /**
     * 根据md5删除瓶子
     */
    public static boolean deleteBottlesByMd5(String md5) {
        // True only if at least one row with that md5 was removed; an unknown md5 gives false.
        int queryCount = ComponentsUserDBHelper.getInstance().delete(TABLE_NAME, "md5=?",
                new String[]{md5});
        if (queryCount > 0)
            return true;
        else
            return false;
    }

    /**
     * 删除所有瓶子
     */
    public static boolean deleteAllBottles() {
        int queryCount = ComponentsUserDBHelper.getInstance().delete(TABLE_NAME, null, null);
        if (queryCount > 0)
            return true;
        else
            return false;
    }
}
