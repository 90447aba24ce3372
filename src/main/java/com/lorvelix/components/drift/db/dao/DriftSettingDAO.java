/*
 * Maintains a single-row settings table. saveOrUpdate inserts when queryTopOne finds no row and
 * otherwise overwrites the row it found, matched by that row's _id.
 */
package com.lorvelix.components.drift.db.dao;

import com.lorvelix.components.common.db.ComponentsUserDBHelper;
import com.lorvelix.components.drift.db.entity.DriftSetting;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.utils.LogUtil;

/**
 * 这里存储的是DriftSetting配置表，表中只保留一条记录。
 */
public class DriftSettingDAO {

    private static final String TABLE_NAME = DriftSetting.TABLE_NAME;

    /**
     * @return 如果为插入操作返回rowid，更新返回-1
     */
    public static synchronized long saveOrUpdate(DriftSetting driftSetting) {
        long rowid = -1;
        DriftSetting tmp = queryTopOne();
        if (tmp == null) {
            LogUtil.verbose(TABLE_NAME, "DriftSetting [driftnum =" + driftSetting.driftnum + "] execute insert.");
            rowid = ComponentsUserDBHelper.getInstance().saveBindId(driftSetting);
            driftSetting.rowid = rowid;
        } else {
            // Updating by the found row's _id, rather than by a field of the new object, keeps the
            // table at one row whatever values the settings carry. The return stays -1 and
            // driftSetting.rowid is not changed.
            ComponentsUserDBHelper.getInstance().update(TABLE_NAME,
                    SqlBuilder.getContentValuesByObj(driftSetting),
                    "_id=?", new String[]{tmp.rowid + ""});
            LogUtil.verbose(TABLE_NAME, "DriftSetting [driftnum =" + driftSetting.driftnum + "] have exist.");
        }
        return rowid;
    }

    /**
     * 查询DriftSetting表，用来获取漂流瓶相关信息
     */
    public static DriftSetting queryTopOne() {
        // An empty selection with null arguments applies no filter, so this returns whichever row
        // the helper reads first; saveOrUpdate treats a null result as an empty table.
        return ComponentsUserDBHelper.getInstance().queryTopOne(DriftSetting.class, "", null);
    }

}
