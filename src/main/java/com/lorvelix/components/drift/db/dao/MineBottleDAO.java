/*
 * Stores MineBottle rows keyed by md5, with the same check-before-insert pattern as
 * DriftBottleDAO. save inserts only when no row has that md5, and saveOrUpdate overwrites the
 * matching row. Reads return one bottle by md5 or a page ordered by ctime, newest first, and
 * deletes report whether any row went.
 */
package com.lorvelix.components.drift.db.dao;

import com.lorvelix.components.common.db.ComponentsUserDBHelper;
import com.lorvelix.components.drift.db.entity.MineBottle;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.utils.LogUtil;

import java.util.List;

/**
 * 漂流瓶存储
 */
public class MineBottleDAO {

    private static final String TABLE_NAME = MineBottle.TABLE_NAME;

    /**
     * Returns -1 and writes nothing when the md5 already exists. Unlike the message DAOs, it does
     * not copy the new rowid back onto the object.
     */
    public static synchronized long save(MineBottle driftBottle) {
        long rowid = -1;
        if (queryByMd5(driftBottle.md5) == null) {
            LogUtil.verbose(TABLE_NAME, "MineBottle [md5 =" + driftBottle.md5 + "] execute insert.");
            rowid = ComponentsUserDBHelper.getInstance().saveBindId(driftBottle);
        } else {
            LogUtil.verbose(TABLE_NAME, "MineBottle [md5 =" + driftBottle.md5 + "] have exist.");
        }
        return rowid;
    }

    /**
     * @return 如果为插入操作返回rowid，更新返回-1
     */
    public static synchronized long saveOrUpdate(MineBottle driftBottle) {
        long rowid = -1;
        if (queryByMd5(driftBottle.md5) == null) {
            LogUtil.verbose(TABLE_NAME, "MineBottle [md5 =" + driftBottle.md5 + "] execute insert.");
            rowid = ComponentsUserDBHelper.getInstance().saveBindId(driftBottle);
        } else {
            // Matched by md5, so the row is replaced with all columns from the object; the -1
            // result tells the caller this was an update.
            ComponentsUserDBHelper.getInstance().update(TABLE_NAME,
                    SqlBuilder.getContentValuesByObj(driftBottle), "md5=?", new String[]{driftBottle.md5});
            LogUtil.verbose(TABLE_NAME, "MineBottle [md5 =" + driftBottle.md5 + "] have exist.");
        }
        return rowid;
    }

    // 根据md5查询漂流瓶
    public static MineBottle queryByMd5(String md5) {
        if (md5 == null)
            return null;
        return ComponentsUserDBHelper.getInstance().queryTopOne(MineBottle.class, "md5=?", new String[]{md5});
    }

    // 查询漂流瓶 带偏移
    public static List<MineBottle> queryAll(int firstResult, int maxResult) {
        // Offset-and-count limit: firstResult 0 and maxResult 20 give "0, 20", the 20 newest
        // bottles by ctime.
        return ComponentsUserDBHelper.getInstance().queryAll(MineBottle.class, null, null,
                "ctime desc", firstResult + ", " + maxResult);
    }

    /**
     * 根据md5删除瓶子
     */
    public static boolean deleteBottlesByMd5(String md5) {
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
        // A null where clause deletes every row; the result is true only if the table held at
        // least one row.
        int queryCount = ComponentsUserDBHelper.getInstance().delete(TABLE_NAME, null, null);
        if (queryCount > 0)
            return true;
        else
            return false;
    }

}
