/*
 * Static helpers that store, look up, change and delete group messages in the table named after
 * the class, each building a ContentValues map or a selection with bound arguments and handing it
 * to the shared IMDBHelper instance. save and updateHistory first look a row up by gid and msgid,
 * plus direct or stat, and then choose between inserting, rewriting or deleting it. The other
 * methods update or delete by _id, msg_uuid, gid or msgtype, and most report success as an
 * affected-row count above zero. Two receipt methods append a "user,time;" entry to a text list
 * column on one row instead of adding rows.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;
import android.text.TextUtils;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.entity.SaveRet;
import com.lorvelix.utils.LogUtil;

import java.util.List;

public class QdGroupMsg extends QdBaseMsg
{

    /**
     * The table name is the simple class name, so renaming the class changes the table that every
     * query here targets.
     */
    private static final String TABLE_NAME  = QdGroupMsg.class.getSimpleName();

    /**
     * Lookups that filter by gid bind it as its decimal string.
     */
    @EADBField(type = EADBField.EADBFieldType.Integer, mode = EADBField.EADBFieldMode.NotNull)
    public long gid;//群id

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int gstat = 0;//群消息状态标识

    public QdGroupMsg()
    {
    }

    /**
     * Inserts msg unless a row with the same gid, msgid and direct already exists. If one exists,
     * that row's rowid is reused, and the row is rewritten only when its stat is -1. A second save
     * of the same message returns isNew false with the first row's rowid. A null msgid makes the
     * lookup return null, so such a message is inserted.
     */
    public static SaveRet save(QdGroupMsg msg)
    {
        SaveRet ret = new SaveRet();
        QdGroupMsg qdGroupMsg = queryByMsgId(msg.gid, msg.msgid,msg.direct);//历史消息
        if (qdGroupMsg == null)
        {
            LogUtil.verbose(TABLE_NAME, TABLE_NAME + " [msgid =" + msg.msgid + "] execute insert.");
            long row = IMDBHelper.getInstance().saveBindId(msg);
            ret.isNew = true;
            ret.rowid = row;
        }
        else
        {
            if (qdGroupMsg.stat == -1) { //无效消息
                LogUtil.verbose("QdGroupMsg", "update invalid.");
                // update matches on the same gid, msgid and direct used in the lookup above, so it
                // targets the row just found.
                update(msg);
            }

            ret.isNew = false;

            ret.rowid = qdGroupMsg.rowid;
        }
        return ret;
    }

    /**
     * 更新群聊天通讯历史消息
     *
     * @param msg
     */
    public static boolean updateHistory(QdGroupMsg msg)
    {
        // Acts only when a row with this gid and msgid has stat -1; otherwise it returns false and
        // leaves the table untouched.
        boolean isSuccess = false;
        QdGroupMsg qdGroupMsg = queryByInvlid(msg.gid, msg.msgid, -1);
        if (qdGroupMsg != null)
        {
            // A nonzero direct rewrites the row through update, which also requires direct to
            // match. Direct 0 deletes the found row by its rowid.
            if (msg.direct != 0)
            {
                isSuccess = update(msg);
            }
            else
            {
                isSuccess = deleteMsgByRid(qdGroupMsg.rowid);
            }
        }
        return isSuccess;
    }

    /**
     * Sets stat 2 on every row whose stat is 0, in all groups, since there is no gid filter.
     * Returns true if at least one row changed.
     */
    public static boolean updateStatusToFailed()
    {
        ContentValues cv = new ContentValues();
        cv.put("stat", 2);

        long count = IMDBHelper.getInstance().update(TABLE_NAME, cv, "stat=?", new String[] { String.valueOf(0) });
        return count > 0;
    }

    public static boolean update(QdGroupMsg msg)
    {
        // The whole object is copied into column values. _id and the three key columns are then
        // removed, so the WHERE clause selects the row and those keys keep their stored values.
        ContentValues cv = SqlBuilder.getContentValuesByObj(msg);
        cv.remove("_id");
        cv.remove("gid");
        cv.remove("msgid");
        cv.remove("direct");

        // This matches only rows whose direct equals msg.direct.
        long count = IMDBHelper.getInstance().update(TABLE_NAME, cv, "gid=? AND msgid=? AND direct=?", new String[] { String.valueOf(msg.gid), msg.msgid, String.valueOf(msg.direct) });
        return count > 0;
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

        long count = IMDBHelper.getInstance().update(TABLE_NAME, cv, "_id=?", new String[] { String.valueOf(rowid) });
        return count > 0;
    }

    /**
     * 更新消息状态
     *
     * @param rowid
     * @param stat
     * @param time
     * @return
     */
    public static boolean updateMsgStatus(long rowid, int stat, long time)
    {
        ContentValues cv = new ContentValues();
        cv.put("stat", stat);
        // A time of zero or less leaves _time untouched, so passing 0 changes only stat.
        if (time > 0) {
            cv.put("_time", time);
        }
        long count = IMDBHelper.getInstance().update(TABLE_NAME, cv, "_id=?", new String[] { String.valueOf(rowid) });

        return count > 0;
    }

    /**
     * 更新消息状态
     *
     * @param msgUuid
     * @param stat
     * @return
     */
    public static boolean updateMsgStatus(String msgUuid, int stat)
    {
        ContentValues cv = new ContentValues();
        cv.put("stat", stat);

        // Matches by msg_uuid alone, so any row with that uuid is changed, whatever its gid.
        long count = IMDBHelper.getInstance().update(TABLE_NAME, cv, "msg_uuid=?", new String[] { msgUuid });

        return count > 0;
    }

    /**
     * 更新已读回执
     *
     * @param gid         群id
     * @param readerId    已读用户id
     * @param msgUUId
     * @param readerTime
     * @return
     */
    public static long updateReceivedReaded(final long gid, final String readerId, String msgUUId, final long readerTime)
    {
        long rowId = -1;
        // When no row matches gid and msg_uuid, nothing is written and -1 is returned.
        QdGroupMsg dmsg = IMDBHelper.getInstance().queryTopOne(QdGroupMsg.class, "gid=? AND msg_uuid=?", new String[] { String.valueOf(gid), msgUUId });
        if (dmsg != null)
        {
            ContentValues cv = new ContentValues();
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(dmsg.msg_readed_users)) {
                builder.append(dmsg.msg_readed_users);
            }
            // Adds one entry to the existing list. For example, "a,100;" plus reader b at time 200
            // becomes "a,100;b,200;". Repeated receipts from the same reader add further entries.
            builder.append(readerId).append(",").append(readerTime).append(";");
            cv.put("msg_readed_users", builder.toString());
            // stat is set to 4 only when it differs, while the list column is rewritten in either
            // case.
            if (dmsg.stat != 4) {
                cv.put("stat", 4);
            }
            LogUtil.verbose("Test", "msg_readed_users " + builder.toString());
            IMDBHelper.getInstance().update(TABLE_NAME, cv, "_id=?", new String[] { String.valueOf(dmsg.rowid) });
            // The rowid is returned whatever count the update above produced, because that count
            // is not read.
            rowId = dmsg.rowid;
        }else{
            LogUtil.verbose("Test", "query record null ");
        }
        return rowId;

    }

    /**
     * 发送快照
     */
    public static void updateSnaped(String msgUuid){
        // Sets is_shot to 1 on every row with this msg_uuid in any group, and reports nothing back
        // to the caller.
        ContentValues cv = new ContentValues();
        cv.put("is_shot", 1);
        IMDBHelper.getInstance().update(TABLE_NAME,cv,"msg_uuid=?",new String[]{String.valueOf(msgUuid)});
    }


    /***
     * 接收方更新快照
     * @param gid
     * @param snaperId
     * @param msgUUId
     * @param readerTime
     * @return
     */
    public static long updateReceivedSnaped(final long gid, final String snaperId, String msgUUId, final long readerTime) {
        long rowid = -1;
        // Same gid and msg_uuid lookup as the read receipt; with no match the method returns -1
        // without writing.
        QdGroupMsg msg = IMDBHelper.getInstance().queryTopOne(QdGroupMsg.class, "gid=? AND msg_uuid=?", new String[] { String.valueOf(gid), msgUUId });
        if (msg != null)
        {
            LogUtil.verbose("WLTest", "updateReceivedSnaped >>> dmsg != null");
            ContentValues cv = new ContentValues();
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(msg.msg_snap_users)) {
                builder.append(msg.msg_snap_users);
            }
            // Uses the same "id,time;" entry format as msg_readed_users, appended after any
            // existing entries.
            builder.append(snaperId).append(",").append(readerTime).append(";");
            LogUtil.verbose("WLTest", "msg_snaped_users " + builder.toString());

            cv.put("msg_snap_users", builder.toString());
            // is_shot is written on every call, unlike stat in the read receipt, which is written
            // only when it changes.
            cv.put("is_shot", 1);
            boolean result = IMDBHelper.getInstance().update(TABLE_NAME, cv, "_id=?", new String[]{String.valueOf(msg.rowid)}) > 0;
            LogUtil.verbose("WLTest", "updateReceivedSnaped >>> isUpdate " + result);
            // result is only logged, so the rowid comes back even when no row was updated.
            rowid = msg.rowid;
        }
        return rowid;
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

        long count = IMDBHelper.getInstance().update(TABLE_NAME, cv, "_id=?", new String[] { String.valueOf(rowid) });

        return count > 0;
    }


    public static QdGroupMsg queryByMsgId(long gid, String msgid,int direct)
    {
        // A null msgid returns null without querying, and save treats that as not found.
        if (msgid == null)
            return null;

        QdGroupMsg msg = IMDBHelper.getInstance().queryTopOne(QdGroupMsg.class, "gid=? AND msgid=? AND direct=?", new  String[] {  String.valueOf(gid), msgid,String.valueOf(direct)});
        return msg;
    }

    public static QdGroupMsg queryByInvlid(long gid, String msgid, int status)
    {
        if (msgid == null)
            return null;

        // The stat filter comes from the caller; updateHistory passes -1.
        QdGroupMsg msg = IMDBHelper.getInstance().queryTopOne(QdGroupMsg.class, "gid=? AND msgid=? AND stat=?", new String[] { String.valueOf(gid), msgid, String.valueOf(status) });
        return msg;
    }

    public static List<QdGroupMsg> queryMsgList(long gid, int offset, int limit)
    {
        // Rows are ordered newest _id first. offset and limit are joined into one "offset, count"
        // string, the same form queryLast uses with "0, 1". For example, offset 20 and limit 10
        // give "20, 10".
        return IMDBHelper.getInstance().queryAll(QdGroupMsg.class, "gid=?", new String[] { String.valueOf(gid) }, "_id desc", offset + ", " + limit);
    }

    /**
     * 查找群聊天最后一条消息
     *
     * @param gid
     * @return
     */
    public static QdGroupMsg queryLast(long gid)
    {
        // "Last" here means the highest _id, not the latest _time. An empty group yields null.
        List<QdGroupMsg> list = IMDBHelper.getInstance().queryAll(QdGroupMsg.class, "gid=?", new String[] { String.valueOf(gid) }, "_id desc", "0, 1");
        if (list != null && list.size() > 0)
        {
            return list.get(0);
        }
        return null;
    }

    public static QdGroupMsg queryByRid(long rowid)
    {
        QdGroupMsg msg = IMDBHelper.getInstance().queryTopOne(QdGroupMsg.class, "_id=?", new String[] { String.valueOf(rowid)});
        return msg;
    }

    public static List<QdGroupMsg> queryLoadedMsg(long ts)
    {
        // ts is bound as the gid value. The filter keeps rows with direct 1, one of three msgtype
        // codes and stat 8, with no ordering or limit.
        return IMDBHelper.getInstance().queryAll(QdGroupMsg.class, "gid=? AND direct=? AND (msgtype=? OR msgtype=? OR msgtype=?) AND (stat=?)", new String[] { String.valueOf(ts), String.valueOf(1), String.valueOf(1023), String.valueOf(1029), String.valueOf(1024), String.valueOf(8) },null,null);
    }

    public static QdGroupMsg queryByUUID(String uuid)
    {
        // Matches on msg_uuid across all groups and returns the single row queryTopOne yields.
        QdGroupMsg msg = IMDBHelper.getInstance().queryTopOne(QdGroupMsg.class, "msg_uuid=?", new String[] { String.valueOf(uuid)});
        return msg;
    }

    /**
     * 将阅后即焚的未读消息标记为已读
     * @return
     */
    public static boolean updateReaded(){
            // read_time is stored in whole seconds: the millisecond clock divided by 1000.
            long currentTime = System.currentTimeMillis()/1000;
            ContentValues contentValues = new ContentValues();
            contentValues.put("read_time", currentTime);
            contentValues.put("stat", 4);
            long count = 0;
            // The helper instance is null-checked here. If it is absent, count stays 0 and the
            // method returns false.
            if (IMDBHelper.getInstance() != null) {
                // Changes only rows with read_destroy 1 and stat 3, in all groups, giving them
                // stat 4 and the current read_time.
                count = IMDBHelper.getInstance().update(
                        TABLE_NAME,
                        contentValues,
                        "read_destroy=? AND stat=?",
                        new String[]{String.valueOf(1),
                                String.valueOf(3)});
            }
            return count > 0;
    }

    /**
     * 更新消息已读时间
     * @param rowId
     * @return
     */
    public static boolean updateMsgReadtime(long rowId, long readTiem) {
         ContentValues contentValues = new ContentValues();
         // readTiem is stored as given, with no unit conversion, unlike the seconds value written
         // by updateReaded.
         contentValues.put("read_time", readTiem);
        long count = IMDBHelper.getInstance().update(TABLE_NAME,contentValues,"_id=?",new String[] { String.valueOf(rowId)} );
        return count > 0;
    }

    /**
     * 删除某条消息
     * @param rowid
     * @return
     */
    public static boolean deleteMsgByRid(long rowid) {
        long count = IMDBHelper.getInstance().delete(TABLE_NAME, "_id=?", new String[] { String.valueOf(rowid)} );
        return count > 0;
    }
    /**
     * 删除某个群的消息
     * @param gid
     */
    public static boolean deleteMsgByGid(long gid) {
        // Removes every row of the given group. It returns false when the group had no rows.
        long count = IMDBHelper.getInstance().delete(TABLE_NAME, "gid=?", new String[] { String.valueOf(gid)} );
        return count > 0;
    }

    /**
     * 删除所有消息
     */
    public static boolean deleteAllMsg()
    {
        // A null selection deletes every row in the table.
        long count = IMDBHelper.getInstance().delete(TABLE_NAME, null, null);
        return count > 0;
    }

    /**
     * 删除无用消息
     *
     * @return
     */
    public static boolean deleteUnusedMsg()
    {
        // Deletes rows carrying any of these four msgtype codes, in all groups.
        long count = IMDBHelper.getInstance().delete(TABLE_NAME, "msgtype=? OR msgtype=? OR msgtype=? OR msgtype=?",
                new String[] { String.valueOf(1015),
                        String.valueOf(1018),
                        String.valueOf(1016),
                        String.valueOf(1014) });
        return count > 0;
    }
}
