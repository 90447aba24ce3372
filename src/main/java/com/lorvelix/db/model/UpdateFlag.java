/*
 * Keeps one row of sync flags per logged-in jid. saveOrUpdate inserts a new row or overwrites the
 * whole existing one. The two update methods change a single flag on an existing row and return
 * false when no row matches the jid. initLogoutStatus goes through saveOrUpdate, so it creates the
 * row when none exists yet.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.utils.LogUtil;

public class UpdateFlag extends EABaseModel {
    private static final String TABLE_NAME = UpdateFlag.class.getSimpleName();

    @EADBField(mode = EADBField.EADBFieldMode.Unique)
    public String jid;  // 当前登录的jid
    @EADBField
    public int info_sync = 0; // 用户信息是否需要同步
    @EADBField
    public int buddy_sync = 0;//好友列表是否需要更新

    /**
     * Looks the jid up first to choose the path; the update path always returns 0, and only the
     * insert path returns the result of saveBindId.
     */
    public static long saveOrUpdate(UpdateFlag msg) {
        long res = 0;
        if (queryByJid(msg.jid) != null) {
            LogUtil.verbose(TABLE_NAME, "[jid =" + msg.jid + "] execute update.");
            ContentValues cv = SqlBuilder.getContentValuesByObj(msg);
            cv.remove("jid");  // 不更新jid
            // _id is removed as well, so the update does not write this object's row id over the
            // stored one.
            cv.remove("_id");
            IMDBHelper.getInstance().update(TABLE_NAME, cv, "jid=?", new String[]{msg.jid});
        } else {
            LogUtil.verbose(TABLE_NAME, "[jid =" + msg.jid + "] execute insert.");
            res = IMDBHelper.getInstance().saveBindId(msg);
        }
        return res;
    }

    public static UpdateFlag queryByJid(String jid) {
        return IMDBHelper.getInstance().queryTopOne(UpdateFlag.class, "jid=?", new String[]{jid});
    }

    public static void initLogoutStatus(String jid) {
        UpdateFlag flag = new UpdateFlag();
        flag.jid = jid;
        flag.buddy_sync = 0;
        flag.info_sync = 0;
        UpdateFlag.saveOrUpdate(flag);
    }

    public static boolean updateInfoSync(String jid, boolean sync) {
        // sync true stores 0 and false stores 1; for example, updateInfoSync(jid, true) sets
        // info_sync to 0.
        int value = sync ? 0 : 1;
        ContentValues cv = new ContentValues();
        cv.put("info_sync", value);
        return IMDBHelper.getInstance().update(TABLE_NAME, cv, "jid=?", new String[]{jid}) > 0;
    }

    public static boolean updateBuddySync(String jid, boolean sync) {
        int value = sync ? 0 : 1;
        ContentValues cv = new ContentValues();
        cv.put("buddy_sync", value);
        return IMDBHelper.getInstance().update(TABLE_NAME, cv, "jid=?", new String[]{jid}) > 0;
    }
}
