/*
 * Keeps MineRank as a single-row table. saveOrUpdate inserts when queryTopOne finds nothing and
 * otherwise overwrites the row it found.
 */
package com.lorvelix.components.drift.db.dao;

import com.lorvelix.components.common.db.ComponentsUserDBHelper;
import com.lorvelix.components.drift.db.entity.MineRank;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.utils.LogUtil;

public class MineRankDAO {

    private static final String TABLE_NAME = MineRank.TABLE_NAME;

    /**
     * @return 如果为插入操作返回rowid，更新返回-1
     */
    public static synchronized long saveOrUpdate(MineRank mineRank) {
        long rowid = -1;
        MineRank tmp = queryTopOne();
        if (tmp == null) {
            LogUtil.verbose(TABLE_NAME, "MineRank [goodnum =" + mineRank.goodnum + "] execute insert.");
            rowid = ComponentsUserDBHelper.getInstance().saveBindId(mineRank);
            mineRank.rowid = rowid;
        } else {
            // The existing row is addressed through the rowid column using tmp.rowid, not the _id
            // column the settings table uses. The return stays -1 and mineRank.rowid keeps its
            // value.
            ComponentsUserDBHelper.getInstance().update(TABLE_NAME,
                    SqlBuilder.getContentValuesByObj(mineRank), "rowid=?", new String[]{tmp.rowid + ""});
            LogUtil.verbose(TABLE_NAME, "MineRank [goodnum =" + mineRank.goodnum + "] have exist.");
        }
        return rowid;
    }

    public static MineRank queryTopOne() {
        return ComponentsUserDBHelper.getInstance().queryTopOne(MineRank.class, "",null);
    }

}
