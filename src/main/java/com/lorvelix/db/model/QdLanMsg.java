/*
 * Static helpers that store, query, change and delete messages in a table named after the class,
 * where jid holds the ip given to the constructor and duplicates are detected by msgid and direct.
 * save inserts only when no such row exists, and it is synchronized on the class, so concurrent
 * save calls check and insert one at a time. The other methods update or delete by _id, msg_uuid,
 * jid or msgtype and report an affected count above zero. Instances also act as list items, with
 * getDataType packing msgtype and direction into one int.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;
import android.text.TextUtils;

import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.entity.SaveRet;
import com.lorvelix.utils.LogUtil;

import java.util.List;

public class QdLanMsg extends QdBaseMsg implements IItemData {

    /**
     * Values for direct. getMessageType treats 0 as one branch and any other value as the other.
     */
    public static final int DIRECT_MINE = 0;
    public static final int DIRECT_OTHER= 1;


    private static final String TABLE_NAME = QdLanMsg.class.getSimpleName();

    public QdLanMsg() {

    }

    /**
     * ip goes into jid, the column that queryByMsg, queryLast, updateReceivedReaded and the jid
     * deletes filter on.
     */
    public QdLanMsg(String msgid, String ip, long time, int status, int direction, int type, String content) {
        this.msgid = msgid;
        this.jid = ip;
        this._time = time;
        this.stat = status;
        this.direct = direction;
        this.msgtype = type;
        this.content = content;
    }

    /**
     * An existing row with the same msgid and direct is never rewritten; the caller gets its rowid
     * with isNew false. A null msgid makes the lookup return null, so the message is inserted.
     */
    public static synchronized SaveRet save(QdLanMsg msg)
    {
        SaveRet ret = new SaveRet();
        QdLanMsg fundueMessage = queryByMsgId(msg.msgid,msg.direct);
        if (fundueMessage == null) {
            LogUtil.verbose(TABLE_NAME, "QdLanMsg [msgid =" + msg.msgid + "] execute insert.");
            long row = IMDBHelper.getInstance().saveBindId(msg);
            ret.isNew = true;
            ret.rowid = row;
        } else {
            LogUtil.verbose(TABLE_NAME, "QdLanMsg [msgid =" + msg.msgid + "] have exist.");
            ret.isNew = false;
            ret.rowid = fundueMessage.rowid;
        }
        return ret;
    }


    /**
     * 更新消息MsgID
     *
     * @param rowid
     * @param msgid
     * @return
     */
    public static boolean updateMsgId(long rowid, String msgid)
    {
        ContentValues cv = new ContentValues();
        cv.put("msgid", msgid);

        long count = IMDBHelper.getInstance().update(TABLE_NAME, cv, "_id=?", new String[]{String.valueOf(rowid)});
        return count > 0;
    }

    /**
     * 更新消息状态
     *
     * @param rowid
     * @param status
     * @param time
     * @return
     */
    public static boolean updateMsgStatus(long rowid, int status, long time)
    {
        ContentValues cv = new ContentValues();
        cv.put("stat", status);
        // A time of zero or less leaves _time as stored and changes only stat.
        if (time > 0) {
            cv.put("_time", time);
        }
        long count = IMDBHelper.getInstance().update(TABLE_NAME, cv, "_id=?", new String[]{String.valueOf(rowid)});

        return count > 0;
    }

    /**
     * 更新消息状态
     *
     * @param msgUuid
     * @param status
     * @return
     */
    public static boolean updateMsgStatus(String msgUuid, int status) {
        ContentValues cv = new ContentValues();
        cv.put("stat", status);

        // Matches by msg_uuid alone, for every peer.
        long count = IMDBHelper.getInstance().update(TABLE_NAME, cv, "msg_uuid=?", new String[]{msgUuid});

        return count > 0;
    }

    /**
     * 更新消息内容
     *
     * @param rowid
     * @param content
     * @return
     */
    public static boolean updateMsgContent(long rowid, String content)
    {
        ContentValues cv = new ContentValues();
        cv.put("content", content);

        long count = IMDBHelper.getInstance().update(TABLE_NAME, cv, "_id=?", new String[]{String.valueOf(rowid)});

        return count > 0;
    }


    public static QdLanMsg queryByRid(long rowid) {
        QdLanMsg msg = IMDBHelper.getInstance().queryTopOne(QdLanMsg.class, "_id=?", new String[]{String.valueOf(rowid)});
        return msg;
    }

    public static QdLanMsg queryByMsgId(String msgid,int direction) {
        if (msgid == null)
            return null;
        // Keyed on msgid and direct only, without jid, so a msgid is treated as unique per
        // direction across all peers.
        QdLanMsg msg = IMDBHelper.getInstance().queryTopOne(QdLanMsg.class, "msgid=? AND direct=?", new String[]{msgid,String.valueOf(direction)});
        return msg;
    }

    public static QdLanMsg queryByMsg(String destIp, int msgType, int direction)
    {
        // Returns one row matching peer, direction and type. No ordering is given, so which match
        // comes back is not fixed here.
        QdLanMsg msg = IMDBHelper.getInstance().queryTopOne(QdLanMsg.class, "jid=? AND direct=? AND msgtype=?", new String[]{destIp,String.valueOf(direction),String.valueOf(msgType)});
        return msg;
    }

    public static List<QdLanMsg> queryMsgList(int offset, int limit) {
        // Spans all peers, newest _id first, with "offset, count" built from the two arguments.
        return IMDBHelper.getInstance().queryAll(QdLanMsg.class, null, null, "_id desc", offset + ", " + limit);
    }

    /**
     * 更新已读回执
     *
     * @param destIp         接收人
     * @param msgUUId         消息IUnid
     * @param readerTime     读取消息时间
     * @return
     */
    public static long updateReceivedReaded(final String destIp, String msgUUId, final long readerTime)
    {
        long rowId = -1;
        // If no row matches jid and msg_uuid, nothing is written and -1 is returned.
        QdLanMsg dmsg = IMDBHelper.getInstance().queryTopOne(QdLanMsg.class, "jid=? AND msg_uuid=?", new String[] { destIp, msgUUId });
        if (dmsg != null)
        {
            ContentValues cv = new ContentValues();
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(dmsg.msg_readed_users)) {
                builder.append(dmsg.msg_readed_users);
            }
            // destIp itself is recorded as the reader. For example, "p,100;" followed by a second
            // receipt at 150 becomes "p,100;p,150;".
            builder.append(destIp).append(",").append(readerTime).append(";");
            cv.put("msg_readed_users", builder.toString());
            if (dmsg.stat != 4) {
                cv.put("stat", 4);
            }
            LogUtil.verbose("Test", "msg_readed_users " + builder.toString());
            IMDBHelper.getInstance().update(TABLE_NAME, cv, "_id=?", new String[] { String.valueOf(dmsg.rowid) });
            // The update count above is not read, so the rowid is returned regardless.
            rowId = dmsg.rowid;
        }
        return rowId;

    }


    public static QdLanMsg queryLast(String ip)
    {
        // A null ip returns null without querying.
        if (ip == null)
            return null;

        List<QdLanMsg> list = IMDBHelper.getInstance().queryAll(QdLanMsg.class, "jid=?", new String[]{ip}, "_id desc", "0, 1");
        if (list != null && list.size() > 0)
        {
            return list.get(0);
        }
        return null;
    }

    public static boolean deleteMsgByRid(long rowid) {
        long count = IMDBHelper.getInstance().delete(TABLE_NAME, "_id=?", new String[]{String.valueOf(rowid)});
        return count > 0;
    }

    public static boolean deleteMsgByJid(String jid) {
        long count = IMDBHelper.getInstance().delete(TABLE_NAME, "jid=?", new String[]{jid});
        return count > 0;
    }

    public static boolean deleteMsg(String jid, int msgType)
    {
        // Removes only rows for this peer with the given msgtype.
        long count = IMDBHelper.getInstance().delete(TABLE_NAME, "jid=? AND msgtype=?", new String[]{jid, String.valueOf(msgType)});
        return count > 0;
    }


    /**
     * 删除所有消息
     */
    public static boolean deleteAllMsg() {
        // A null selection deletes every row.
        long count = IMDBHelper.getInstance().delete(TABLE_NAME, null, null);
        return count > 0;
    }

    /**
     * 删除无用消息
     *
     * @return
     */
    public static boolean deleteUnusedMsg() {
        // Deletes rows with any of these four msgtype codes, for all peers.
        long count = IMDBHelper.getInstance().delete(TABLE_NAME, "msgtype=? OR msgtype=? OR msgtype=? OR msgtype=?",
                new String[]{String.valueOf(13),
                        String.valueOf(17),
                        String.valueOf(15),
                        String.valueOf(12)});
        return count > 0;
    }

    @Override
    public int getDataType() {
        return getMessageType(msgtype, direct);
    }

    /**
     * Shifts msgtype left by four bits and negates it for any nonzero direct. For example, msgtype
     * 3 gives 48 for direct 0 and -48 for direct 1, so one type maps to opposite signs for the two
     * directions.
     */
    public static int getMessageType(int msgtype, int direct) {
        if (direct == 0) {
            return msgtype << 4;
        } else {
            return -msgtype << 4;
        }
    }
}
