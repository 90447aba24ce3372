/*
 * Stores one-to-one chat messages in a table named after this class, using static helpers that
 * insert, look up, update and delete rows through the shared IMDBHelper instance. Rows are found
 * by their _id row id, by msgid plus direction, or by msg_uuid within a jid. The read-receipt and
 * snapshot helpers first resolve msg_uuid to a row and then write by its _id. New rows go through
 * save, which returns a SaveRet saying whether a row was inserted and which row id the caller
 * should use.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;
import android.text.TextUtils;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.entity.SaveRet;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.utils.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QdOneMsg extends QdBaseMsg {

    /**
     * These are the values stored in direct; the read-receipt updates filter on them to pick
     * outgoing or incoming rows.
     */
    public final static int DIRECT_MINE  = 0;
    public final static int DIRECT_OTHER = 1;

    /**
     * The update and delete calls name the table by this simple class name, so renaming the class
     * changes which table they write to.
     */
    private final static String TABLE_NAME = QdOneMsg.class.getSimpleName();

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int auto_destroy;//自动销毁

    public QdOneMsg() {
    }

    /**
     * Fills the inherited fields for a message about to be passed to save; rowid is not assigned
     * here, so callers take the row id from the returned SaveRet.
     */
    public QdOneMsg(String msgid, String jid, long time, int stat, int direct, int msgtype, String content) {
        this.msgid = msgid;
        this.jid = jid;
        this._time = time;
        this.stat = stat;
        this.direct = direct;
        this.msgtype = msgtype;
        this.content = content;
    }

    public boolean isTextMsg() {
        return msgtype == 1;
    }

    public boolean isImgMsg() {
        return msgtype == 2;
    }

    /**
     * True for msgtype 2 or 12, so every image message counts as well; updateUpTimes only rewrites
     * rows that pass this test.
     */
    public boolean isUpMsg() {
        return msgtype == 2 || msgtype == 12;
    }

    public boolean isAudioMsg() {
        return msgtype == 3;
    }

    /**
     * Synchronized on the class, so two concurrent save calls cannot both miss the lookup and
     * insert the same msgid and direct twice. The other static writers do not take this lock.
     */
    public static synchronized SaveRet save(QdOneMsg msg) {
        SaveRet ret = new SaveRet();
        if (msg.msgtype == 26) {
            LogUtil.v("WLTest", "msg msgid:" + msg.msgid + ", direct:" + msg.direct);
        }

        // Duplicates are keyed by msgid together with direct, so one msgid can have one row per
        // direction. A null msgid makes the lookup return null, so such a message is always
        // inserted.
        QdOneMsg queryMsg = queryByMsgId(msg.msgid, msg.direct);
        if (queryMsg == null) {
            LogUtil.v(TABLE_NAME, "QdOneMsg [msgid =" + msg.msgid + "] execute insert.");
            long rid = IMDBHelper.getInstance().saveBindId(msg);
            ret.isNew = true;
            ret.rowid = rid;
        } else {
            // For an existing row nothing is overwritten; the caller only receives the stored row
            // id with isNew false.
            LogUtil.v(TABLE_NAME, "QdOneMsg [msgid =" + msg.msgid + "] have exist.");
            ret.isNew = false;
            ret.rowid = queryMsg.rowid;
        }

        return ret;
    }

    public static boolean updateMsgId(long rowid, String msgid) {
        ContentValues values = new ContentValues();
        values.put("msgid", msgid);
        int row = IMDBHelper.getInstance().update(TABLE_NAME, values, "_id=?", new String[]{String.valueOf(rowid)});
        return row > 0;
    }

    /**
     * An uptime of zero or less keeps the stored _time; for example (7, 3, 0) changes only stat on
     * row 7. Returns true when at least one row changed.
     */
    public static boolean updateMsgStatus(long rowid, int stat, long uptime) {
        ContentValues values = new ContentValues();
        values.put("stat", stat);
        if (uptime > 0) {
            values.put("_time", uptime);
        }
        int row = IMDBHelper.getInstance().update(TABLE_NAME, values, "_id=?", new String[]{String.valueOf(rowid)});
        return row > 0;
    }

    /**
     * Matches by msg_uuid rather than row id, so every row carrying that uuid gets the new stat.
     */
    public static boolean updateMsgStatus(String msgUuid, int stat) {
        ContentValues values = new ContentValues();
        values.put("stat", stat);
        int row = IMDBHelper.getInstance().update(TABLE_NAME, values, "msg_uuid=?", new String[]{msgUuid});
        return row > 0;
    }

    public static boolean updateMsgReadtime(long rowid, long read_time) {
        ContentValues values = new ContentValues();
        values.put("read_time", read_time);
        int row = IMDBHelper.getInstance().update(TABLE_NAME, values, "_id=?", new String[]{String.valueOf(rowid)});
        return row > 0;
    }

    public static boolean updateMsgContent(long rowid, String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        int row = IMDBHelper.getInstance().update(TABLE_NAME, values, "_id=?", new String[]{String.valueOf(rowid)});
        return row > 0;
    }

    /**
     * Loads the row, sets uptimes inside its JSON content and writes the whole content back by row
     * id. A missing row or a type outside isUpMsg changes nothing. On JSONException the stack
     * trace is printed and the stored content stays as it was.
     */
    public static void updateUpTimes(long rid, int times) {
        QdOneMsg msg = queryByRid(rid);
        if (msg != null && msg.isUpMsg()) {
            JSONObject json = MessageHelper.parseJson(msg.content);
            try {
                json.put("uptimes", times);
                updateMsgContent(rid, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static QdOneMsg queryByRid(long rid) {
        return IMDBHelper.getInstance().queryTopOne(QdOneMsg.class, "_id=?", new String[]{String.valueOf(rid)});
    }

    public static QdOneMsg queryByUUID(String uuid) {
        return IMDBHelper.getInstance().queryTopOne(QdOneMsg.class, "msg_uuid=?", new String[]{String.valueOf(uuid)});
    }

    /**
     * Returns incoming rows of the jid whose msgtype is 21, 27 or 22 and whose stat is 8, with no
     * ordering or limit.
     */
    public static List<QdOneMsg> queryLoadedMsg(String jid) {
        return IMDBHelper.getInstance().queryAll(QdOneMsg.class, "jid=? AND direct=? AND (msgtype=? OR msgtype=? OR msgtype=?) AND (stat=?)", new String[]{jid, String.valueOf(DIRECT_OTHER), String.valueOf(21),
                                                                                                                                                                    String.valueOf(27), String.valueOf(22), String.valueOf(8)}, null, null);
    }

    /**
     * A null msgid returns null without querying, which save treats as "not stored yet".
     */
    public static QdOneMsg queryByMsgId(String msgid, int direct) {
        if (msgid == null) {
            return null;
        }
        return IMDBHelper.getInstance().queryTopOne(QdOneMsg.class, "msgid=? AND direct=?", new String[]{msgid, String.valueOf(direct)});
    }

    public static QdOneMsg queryByMsg(String jid, int msgtype, int direct) {
        return IMDBHelper.getInstance().queryTopOne(QdOneMsg.class, "jid=? AND direct=? AND msgtype=?", new String[]{jid, String.valueOf(direct), String.valueOf(msgtype)});
    }

    /**
     * Pages newest first: the limit string is "offset, count", so offset 20 and count 10 give "20,
     * 10", which skips the 20 highest _id rows and returns the next 10. A null jid returns null
     * rather than an empty list.
     */
    public static List<QdOneMsg> queryMsgList(String jid, int offset, int count) {
        if (jid == null) {
            return null;
        }
        List<QdOneMsg> list = IMDBHelper.getInstance().queryAll(QdOneMsg.class, "jid=?", new String[]{jid}, "_id desc", offset + ", " + count);
        return list;
    }

    /**
     * 将该消息及之前对方发来的消息标记为已读
     *
     * @param jid
     * @param msg_uuid
     */
    public static void updateCommonUnreaded(String jid, String msg_uuid) {
        // The row named by msg_uuid is the anchor; if it is not found in this jid, nothing is
        // updated.
        QdOneMsg oneMsg = IMDBHelper.getInstance().queryTopOne(QdOneMsg.class, "jid=? AND msg_uuid=?", new String[]{jid, msg_uuid});
        if (oneMsg != null) {
            ContentValues values = new ContentValues();
            values.put("stat", 4);
            // Sets stat to 4 on each incoming row of this jid whose _id is at most the anchor's
            // and whose stat is 3, leaving msgtype 21, 22, 27, 3 and 4 untouched. For an anchor
            // with rowid 50, only rows with _id up to 50 qualify. This relies on _id growing in
            // arrival order.
            IMDBHelper.getInstance().update(TABLE_NAME,
                    values,
                    "_id<=? AND stat=? AND jid=? AND direct=? AND msgtype!=? AND msgtype!=? AND msgtype!=? AND msgtype!=? AND msgtype!=?",
                    new String[]{
                            String.valueOf(oneMsg.rowid), String.valueOf(3), jid, String.valueOf(DIRECT_OTHER),
                            String.valueOf(21),String.valueOf(22),String.valueOf(27),
                            String.valueOf(3), String.valueOf(4)
                    });
        }
    }

    /***
     * 对自己发出的消息已读确认
     *
     * @param jid
     * @param msg_uuid
     */
    public static long updateCommonSend2Read(String jid, String msg_uuid) {
        // Same anchor lookup as updateCommonUnreaded, but the update covers outgoing rows whose
        // stat is 1. Returns the anchor row id, or -1 when the anchor is not found.
        QdOneMsg oneMsg = IMDBHelper.getInstance().queryTopOne(QdOneMsg.class, "jid=? AND msg_uuid=?", new String[]{jid, msg_uuid});
        long rid = -1;
        if (oneMsg != null) {
            rid = oneMsg.rowid;
            ContentValues values = new ContentValues();
            values.put("stat", 4);
            IMDBHelper.getInstance().update(TABLE_NAME,
                    values,
                    "_id<=? AND stat=? AND jid=? AND direct=? AND msgtype!=? AND msgtype!=? AND msgtype!=? AND msgtype!=? AND msgtype!=?",
                    new String[]{
                            String.valueOf(oneMsg.rowid), String.valueOf(1), jid, String.valueOf(DIRECT_MINE),
                            String.valueOf(21),String.valueOf(22),String.valueOf(27),
                            String.valueOf(3), String.valueOf(4)
                    });
        }
        return rid;
    }

    /**
     * 对方已读确认消息，记录已读用户
     *
     * @param jid
     * @param msg_uuid
     */
    public static long updateReceivedReaded(String jid, String msg_uuid, long read_time) {
        long rid = -1;
        // Returns -1 and writes nothing when no row matches the jid and uuid.
        QdOneMsg oneMsg = IMDBHelper.getInstance().queryTopOne(QdOneMsg.class, "jid=? AND msg_uuid=?", new String[]{jid, msg_uuid});
        ContentValues values;
        if (oneMsg != null) {
            rid = oneMsg.rowid;
            values = new ContentValues();
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(oneMsg.msg_readed_users)) {
                builder.append(oneMsg.msg_readed_users);
            }
            // Appends one "jid,time;" entry to the stored list. For example, a stored "a,100;"
            // with jid b and read_time 200 becomes "a,100;b,200;". Each call appends, even for a
            // jid already listed.
            builder.append(jid).append(",").append(read_time).append(";");
            values.put("msg_readed_users", builder.toString());
            // Only stat is conditional; msg_readed_users is written on every call.
            if (oneMsg.stat != 4) {
                values.put("stat", 4);
            }
            LogUtil.v("Test", "msg_readed_users " + builder.toString());
            IMDBHelper.getInstance().update(TABLE_NAME, values, "_id=?", new String[]{String.valueOf(oneMsg.rowid)});
        }
        return rid;
    }

    /**
     * 标识闪照已拍照
     *
     * @param msg_uuid
     */
    public static void updateSnaped(String msg_uuid) {
        // Matches by uuid alone, so rows with that uuid in any conversation are flagged.
        ContentValues values = new ContentValues();
        values.put("is_shot", 1);
        IMDBHelper.getInstance().update(TABLE_NAME, values, "msg_uuid=?", new String[]{String.valueOf(msg_uuid)});
    }

    /**
     * 对方已拍照确认消息，记录拍照用户
     *
     * @param jid
     * @param msg_uuid
     */
    public static long updateReceivedSnaped(String jid, String msg_uuid, long snap_time) {
        long rid = -1;
        QdOneMsg oneMsg = IMDBHelper.getInstance().queryTopOne(QdOneMsg.class, "jid=? AND msg_uuid=?", new String[]{jid, msg_uuid});
        ContentValues values;
        if (oneMsg != null) {
            rid = oneMsg.rowid;
            values = new ContentValues();
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(oneMsg.msg_snap_users)) {
                builder.append(oneMsg.msg_snap_users);
            }
            // Uses the same entry format as the read list; an empty list with jid a and snap_time
            // 300 becomes "a,300;". is_shot is set to 1 on every call.
            builder.append(jid).append(",").append(snap_time).append(";");
            values.put("msg_snap_users", builder.toString());
            values.put("is_shot", 1);
            IMDBHelper.getInstance().update(TABLE_NAME, values, "_id=?", new String[]{String.valueOf(oneMsg.rowid)});
        }
        return rid;
    }

    public static QdOneMsg queryLast(String jid) {
        if (jid == null) {
            return null;
        }

        // Ordering by _id descending with limit "0, 1" yields the row with the highest _id, i.e.
        // the most recently inserted one. A null jid returns null.
        List<QdOneMsg> list = IMDBHelper.getInstance().queryAll(QdOneMsg.class, "jid=?", new String[]{jid}, "_id desc", "0, 1");
        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    public static QdOneMsg queryAddBuddyRequestMsg(String jid, int direct) {
        // Returns the first row of the jid and direction whose msgtype is 6.
        return IMDBHelper.getInstance().queryTopOne(QdOneMsg.class, "jid=? AND msgtype=? AND direct=?", new String[]{jid, String.valueOf(6), String.valueOf(direct)});
    }

    /**
     * Moves every row with stat 0 to stat 2 across all conversations; returns true if any row
     * changed.
     */
    public static boolean updateStatusToFailed() {
        ContentValues values = new ContentValues();
        values.put("stat", 2);
        int row = IMDBHelper.getInstance().update(TABLE_NAME, values, "stat=?", new String[]{String.valueOf(0)});
        return row > 0;
    }

    public static boolean deleteMsgByRid(long rowid) {
        int row = IMDBHelper.getInstance().delete(TABLE_NAME, "_id=?", new String[]{String.valueOf(rowid)});
        return row > 0;
    }

    public static boolean deleteMsgByJid(String jid) {
        int row = IMDBHelper.getInstance().delete(TABLE_NAME, "jid=?", new String[]{jid});
        return row > 0;
    }

    public static boolean deleteMsg(String jid, int msgtype) {
        int row = IMDBHelper.getInstance().delete(TABLE_NAME, "jid=? AND msgtype=?", new String[]{jid, String.valueOf(msgtype)});
        return row > 0;
    }

    public static boolean updateReaded() {
        // read_time is stored in whole seconds since the epoch.
        long clock = (System.currentTimeMillis() / 1000);
        ContentValues values = new ContentValues();
        values.put("read_time", clock);
        values.put("stat", 4);
        // Only rows with read_destroy 1 and stat 3 are stamped and moved to stat 4.
        int row = IMDBHelper.getInstance().update(TABLE_NAME, values, "read_destroy=? AND stat=?", new String[]{String.valueOf(1),String.valueOf(3)});
        return row > 0;
    }

    public static boolean deleteAllMsg() {
        // A null where clause deletes every row; true only if the table was not empty.
        int row = IMDBHelper.getInstance().delete(TABLE_NAME, null, null);
        return row > 0;
    }

    /**
     * Removes rows whose msgtype is 13, 17, 15 or 12 from all conversations.
     */
    public static boolean deleteUnusedMsg() {
        int row = IMDBHelper.getInstance().delete(TABLE_NAME, "msgtype=? OR msgtype=? OR msgtype=? OR msgtype=?",
                new String[]{String.valueOf(13), String.valueOf(17), String.valueOf(15), String.valueOf(12)});
        return row > 0;
    }
}
