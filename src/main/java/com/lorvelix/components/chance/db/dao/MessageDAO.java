/*
 * Static helpers for ChanceMessage rows in the components database, keyed either by row _id or by
 * the pair of msgid and direct. Saving first looks up that pair: save skips a message already
 * stored with the same msgid and direct, and saveOrUpdate overwrites it. Both are synchronized on
 * the class, so their check-then-write steps do not interleave. Status changes use the stat codes
 * 0, 2, 3 and 4: updateStatusToFailed moves 0 to 2, unread counts look for 3, and updateReaded
 * moves 3 to 4 for read_destroy rows. Every update and delete returns true only when at least one
 * row changed.
 */
package com.lorvelix.components.chance.db.dao;

import android.content.ContentValues;

import com.lorvelix.components.chance.db.entity.ChanceMessage;
import com.lorvelix.components.common.db.ComponentsUserDBHelper;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.utils.LogUtil;

import java.util.List;

public class MessageDAO {

    private static final String TABLE_NAME = ChanceMessage.class.getSimpleName();

    public synchronized static long save(ChanceMessage message) {
        // Stays -1 when a message with this msgid and direct already exists.
        long id = -1;
        ChanceMessage item = queryByMsgId(message.msgid, message.direct);
        if (item == null) {
            LogUtil.verbose(TABLE_NAME, "ChanceMessage [msgid =" + message.msgid + "] execute insert.");
            id = ComponentsUserDBHelper.getInstance().saveBindId(message);
        } else {
            LogUtil.verbose(TABLE_NAME, "ChanceMessage [msgid =" + message.msgid + "] have exist.");
        }
        return id;
    }

    public synchronized static long saveOrUpdate(ChanceMessage message) {
        // On the update path the id stays -1, the same value save returns for a duplicate.
        long id = -1;
        ChanceMessage item = queryByMsgId(message.msgid, message.direct);
        if (item == null) {
            LogUtil.verbose(TABLE_NAME, "ChanceMessage [msgid =" + message.msgid + "] execute insert.");
            id = ComponentsUserDBHelper.getInstance().saveBindId(message);
        } else {
            ComponentsUserDBHelper.getInstance().update(TABLE_NAME, SqlBuilder.getContentValuesByObj(message),
                    "msgid=? AND direct=?", new String[]{message.msgid, Integer.toString(message.direct)});
            LogUtil.verbose(TABLE_NAME, "ChanceMessage [msgid =" + message.msgid + "] have exist.");
        }
        return id;
    }

    public static boolean updateMsgStatus(long rid, int stat, long _time) {
        boolean result = true;
        ContentValues contentValues = new ContentValues();
        contentValues.put("stat", stat);
        // A non-positive _time leaves the stored time as it was; for example, 0 updates stat only.
        if (_time > 0) {
            contentValues.put("_time", _time);
        }
        int ret = ComponentsUserDBHelper.getInstance().update(TABLE_NAME, contentValues, "_id=?", new String[]{String.valueOf(rid)});
        if (ret <= 0)
            result = false;
        return result;
    }

    public static boolean updateMsgReadtime(long rid, long readtime) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("read_time", readtime);
        int ret = ComponentsUserDBHelper.getInstance().update(TABLE_NAME, contentValues, "_id=?", new String[]{String.valueOf(rid)});
        if (ret <= 0)
            return false;
        else
            return true;
    }

    public static boolean updateMsgContent(long rid, String content) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("content", content);
        int ret = ComponentsUserDBHelper.getInstance().update(TABLE_NAME, contentValues, "_id=?", new String[]{String.valueOf(rid)});
        if (ret <= 0)
            return false;
        else
            return true;
    }

    public static ChanceMessage queryByRid(long rid) {
        return ComponentsUserDBHelper.getInstance().queryTopOne(ChanceMessage.class, "_id=?", new String[]{String.valueOf(rid)});
    }

    public static ChanceMessage queryByMsgId(String msgId, int direct) {
        // A null msgId returns null, which save and saveOrUpdate treat as absent and go on to
        // insert.
        if (msgId == null)
            return null;
        return ComponentsUserDBHelper.getInstance().queryTopOne(ChanceMessage.class, "msgid=? AND direct=?", new String[]{msgId, String.valueOf(direct)});
    }

    public static List<ChanceMessage> queryMsgList(String jid, int offset, int limit) {
        if (jid == null)
            return null;

        // offset and limit become the clause "offset, limit" with the newest _id first; for
        // example, offset 20 and limit 10 give "20, 10", which returns rows 21 to 30 counted from
        // the newest.
        return ComponentsUserDBHelper.getInstance().queryAll(ChanceMessage.class, "jid=?", new String[]{jid}, "_id desc", offset + ", " + limit);
    }

    public static ChanceMessage queryLast(String jid) {
        if (jid == null)
            return null;

        // The limit "0, 1" with _id descending picks the row with the highest _id for this jid.
        List<ChanceMessage> arrays = ComponentsUserDBHelper.getInstance().queryAll(ChanceMessage.class, "jid=?", new String[]{jid}, "_id desc", "0, 1");
        if (arrays != null && arrays.size() > 0)
            return arrays.get(0);
        return null;
    }

    public static boolean updateStatusToFailed() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("stat", 2);

        // Moves every message with stat 0 to stat 2, across all jids.
        int ret = ComponentsUserDBHelper.getInstance().update(TABLE_NAME, contentValues, "stat=?", new String[]{String.valueOf(0)});
        if (ret <= 0)
            return false;
        else
            return true;
    }

    //查询与Jid聊天中未读消息的数量
    public static int queryUnReadCountByJid(String jid) {
        return ComponentsUserDBHelper.getInstance().queryCount(TABLE_NAME, "jid=? AND stat=?", new String[]{jid, "3"});
    }

    public static boolean deleteMsgByRid(long rid){
        int ret = ComponentsUserDBHelper.getInstance().delete(TABLE_NAME, "_id=?", new String[]{String.valueOf(rid)});
        if (ret <= 0)
            return false;
        else
            return true;
    }

    /**
     * 删除与该 jid 的所有消息
     *
     * @return
     */
    public static boolean deleteMsgByJid(String jid){
        int ret = ComponentsUserDBHelper.getInstance().delete(TABLE_NAME, "jid=?", new String[]{jid});
        if (ret <= 0)
            return false;
        else
            return true;
    }

    /**
     * 更新消息阅读状态
     *
     * @return
     */
    public static boolean updateReaded() {
        // read_time is kept in seconds: for example, 5500 ms becomes 5.
        long readTime = System.currentTimeMillis() / 1000;
        ContentValues contentValues = new ContentValues();
        contentValues.put("read_time", readTime);
        contentValues.put("stat", 4);
        // Only rows with read_destroy 1 and stat 3 move to stat 4, across all jids at once, and
        // they share one read time.
        int ret = ComponentsUserDBHelper.getInstance().update(TABLE_NAME, contentValues, "read_destroy=? AND stat=?", new String[]{String.valueOf(1), String.valueOf(3)});
        if (ret <= 0)
            return false;
        else
            return true;
    }

    /**
     * 删除消息
     *
     * @return
     */
    public static boolean deleteAllMsg() {
        // A null selection clears the whole table; the result is false when the table was already
        // empty.
        int ret =ComponentsUserDBHelper.getInstance().delete(TABLE_NAME, null, null);
        if(ret>0) return true;
		else return false;
    }

}
