/*
 * Stores drift bottle chat messages, identified by msg_md5 for upserts and by the _id key for
 * status changes and single deletes. The insert paths copy that key back into the message's rowid
 * field. Conversations are read per bottle_md5 and talker_jid pair, newest _time first, paged by
 * offset and count. Unread counts treat msg_status 3 as unread. Deletes clear either a whole
 * conversation or one message by rowid, returning whether any row went.
 */
package com.lorvelix.components.drift.db.dao;

import android.content.ContentValues;

import com.lorvelix.components.common.db.ComponentsUserDBHelper;
import com.lorvelix.components.drift.db.entity.DriftMessage;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 漂流瓶消息存储
 */
public class DriftMsgDAO {
    private static final String TAG = "DriftMsgDAO";

    private static final String TABLE_NAME = DriftMessage.TABLE_NAME;

    /**
     * Inserts without any md5 check, so calling it twice for the same message stores two rows. The
     * new rowid is written back onto the object so updateMsgStatus and deleteMsg can address it
     * later.
     */
    public static synchronized long save(DriftMessage drift_mes) {
        LogUtil.verbose(TABLE_NAME, "DriftMessage [msg_md5 =" + drift_mes.msg_md5 + "] execute insert.");
        long row = ComponentsUserDBHelper.getInstance().saveBindId(drift_mes);
        drift_mes.rowid = row;
        return row;
    }
    /**
     * @return 如果为插入操作返回rowid，更新返回-1
     */
    public static synchronized long saveOrUpdate(DriftMessage message) {
        long rowid = -1;
        if (queryByMd5(message.msg_md5) == null) {
            LogUtil.verbose(TABLE_NAME, "DriftMessage [msg_md5 =" + message.msg_md5 + "] execute insert.");
            rowid = ComponentsUserDBHelper.getInstance().saveBindId(message);
            message.rowid = rowid;
        } else {
            // On the update path the object's rowid is left as it was, so it only holds the
            // database key if it was set earlier.
            ComponentsUserDBHelper.getInstance().update(TABLE_NAME,
                    SqlBuilder.getContentValuesByObj(message), "msg_md5=?", new String[]{message.msg_md5});
            LogUtil.verbose(TABLE_NAME, "DriftMessage [msg_md5 =" + message.msg_md5 + "] have exist.");
        }
        return rowid;
    }

    public static DriftMessage queryByMd5(String md5) {
        if (md5 == null)
            return null;
        return ComponentsUserDBHelper.getInstance().queryTopOne(DriftMessage.class, "msg_md5=?", new String[]{md5});
    }

    /**
     * 获取和对方的聊天内容
     * 需要(bottle md5 && account)查询；
     * 没有区分聊天和通知
     */
    public static List<DriftMessage> queryMsgList(String bottle_md5, String account, int firstResult, int maxResult) {
        // Both keys are required; if either is missing the method logs and returns an empty list
        // rather than null, so callers can iterate without a check.
        if (account == null || bottle_md5 == null) {
            LogUtil.info(TAG, "queryMsgList error - bottle_md5: " + bottle_md5 + " talker_jid: " + account);
            return new ArrayList<DriftMessage>();
        }
        // The limit string is SQLite's offset, count form: firstResult 20 and maxResult 10 give
        // "20, 10", skipping the 20 newest messages and returning up to the next 10.
        return ComponentsUserDBHelper.getInstance().queryAll(DriftMessage.class,
                "bottle_md5 = ? AND talker_jid=?",
                new String[]{bottle_md5, account}, "_time desc", firstResult + ", " + maxResult);
    }

    /**
     * 获取未读消息个数（msg_status 为 3）
     */
    public static int queryUnreadNum(String account, String bottle_md5) {
        if (account == null || bottle_md5 == null) {
            return 0;
        }
        return ComponentsUserDBHelper.getInstance().queryCount(TABLE_NAME,
                "bottle_md5 = ? AND talker_jid=? AND msg_status=?",
                new String[]{bottle_md5, account, "3"});
    }

    /**
     * 根据消息ID更新
     */
    public static boolean updateMsgStatus(long rowid, int msg_status, long _time) {
        ContentValues values = new ContentValues();
        values.put("msg_status", msg_status);
        // A _time of zero or below leaves the stored time untouched, so a caller can change only
        // the status.
        if (_time > 0) values.put("_time", _time);
        int row = ComponentsUserDBHelper.getInstance().update(TABLE_NAME, values, "_id=?", new String[]{String.valueOf(rowid)});
        if (row <= 0)
            return false;
        else
            return true;
    }

    /**
     * 根据talker jid和瓶子md5删除信息
     */
    public static boolean deleteMsgByIndex(String talker_jid, String bottle_md5) {
        int row = ComponentsUserDBHelper.getInstance().delete(TABLE_NAME,
                "talker_jid=? AND bottle_md5=?", new String[]{talker_jid, bottle_md5});
        LogUtil.verbose(TABLE_NAME, "deleteMsgByIndex count: " + row);
        if (row > 0)
            return true;
        else
            return false;
    }

    /**
     * 根据内部key删除消息
     */
    public static boolean deleteMsg(DriftMessage driftMessage){
        // Matches driftMessage.rowid against the _id column; a rowid that matches no _id removes
        // nothing and returns false.
        int row = ComponentsUserDBHelper.getInstance().delete(TABLE_NAME,
                "_id=?", new String[]{driftMessage.rowid+""});
        LogUtil.verbose(TABLE_NAME, "deleteMsg count: " + row);
        if (row > 0)
            return true;
        else
            return false;
    }

}
