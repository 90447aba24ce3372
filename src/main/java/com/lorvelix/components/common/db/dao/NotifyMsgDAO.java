/*
 * Reads and writes BaseNotifyMsg rows through the ComponentsUserDBHelper singleton, filtering on
 * msg_type, read state, sender jid, message id and the _time column. Read state is held as the
 * text "true" or "false" in is_read, so every filter and update passes those strings. Lists come
 * back newest first by _id descending. The multi-type variants build an OR group of msg_type
 * placeholders with getTypesSelectStr and bind one argument per type in the same order, then any
 * trailing read-state argument. Saving and the update methods are synchronized on the instance;
 * queries and deletes are not.
 */
package com.lorvelix.components.common.db.dao;

import android.content.ContentValues;

import com.lorvelix.components.common.db.ComponentsUserDBHelper;
import com.lorvelix.components.common.db.data.BaseNotifyMsg;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.utils.LogUtil;

import java.util.List;

public class NotifyMsgDAO {
    /**
     * The entity's simple class name serves as the table name for the count, update and delete
     * calls, which take a table name rather than a class.
     */
    private final static String TABLE_NAME = BaseNotifyMsg.class.getSimpleName();

    /**
     * Inserts only when no row with the same msg_id and msg_type exists. It returns -1 for a
     * duplicate and otherwise whatever saveBindId returns. The check and the insert share one
     * synchronized method, so two saves of the same message through this instance cannot both pass
     * the check.
     */
    public synchronized long save(BaseNotifyMsg item) {
        long result = -1;
        if (null == queryByMsgId(item.msg_id,item.msg_type)) {
            LogUtil.verbose(TABLE_NAME, "NotifyMsg [msgid =" + item.msg_id + "] execute insert.");
            result = ComponentsUserDBHelper.getInstance().saveBindId(item);
        } else {
            LogUtil.verbose(TABLE_NAME, "NotifyMsg [msgid =" + item.msg_id + "] have exist.");
        }
        return result;
    }

    /**
     * Matches msg_id together with msg_type, so equal ids under different types count as different
     * messages.
     */
    private BaseNotifyMsg queryByMsgId(long msgId,int msgType) {
        return  ComponentsUserDBHelper.getInstance().queryTopOne(BaseNotifyMsg.class, "msg_id=? AND msg_type=?", new String[]{"" + msgId,""+msgType});
    }

    /**
     * The time bound is strict, so a row whose _time equals time is excluded.
     */
    public List<BaseNotifyMsg> queryMsgListByMsgTypeSinceTime(int msgtype, long time) {
        return ComponentsUserDBHelper.getInstance().queryAll(
                BaseNotifyMsg.class, "msg_type=? AND _time>?",
                new String[]{Integer.toString(msgtype),Long.toString(time)}, "_id desc", null);
    }

    public List<BaseNotifyMsg> queryUnreadMsgListByMsgTypeSinceTime(int msgtype, long time) {
        return ComponentsUserDBHelper.getInstance().queryAll(
                BaseNotifyMsg.class, "msg_type=? AND _time>? AND is_read=?",
                new String[]{Integer.toString(msgtype),Long.toString(time),Boolean.toString(false)}, "_id desc", null);
    }

    public List<BaseNotifyMsg> queryHasReadMsgListByMsgTypeSinceTime(int msgtype, long time) {
        return ComponentsUserDBHelper.getInstance().queryAll(
                BaseNotifyMsg.class, "msg_type=? AND _time>? AND is_read=?",
                new String[]{Integer.toString(msgtype),Long.toString(time),Boolean.toString(true)}, "_id desc", null);
    }

    public List<BaseNotifyMsg> queryMsgListByMsgType(int msgtype) {
        return ComponentsUserDBHelper.getInstance().queryAll(
                BaseNotifyMsg.class, "msg_type=?", new String[]{Integer.toString(msgtype)}, "_id desc", null);
    }

    public List<BaseNotifyMsg> queryMsgListByMsgTypeAndJid(int msgtype, String sender_jid) {
        return ComponentsUserDBHelper.getInstance().queryAll(
                BaseNotifyMsg.class, "msg_type=? AND sender_jid=?",
                new String[]{Integer.toString(msgtype),sender_jid}, "_id desc", null);
    }

    /**
     * For types {3, 5} and isRead false, the clause is "(msg_type=?or msg_type=?)AND is_read=?"
     * with args {"3","5","false"}. The state argument goes last to match the trailing placeholder.
     */
    public List<BaseNotifyMsg> queryMsgListByMsgTypesAndState(int[] msgtype, boolean isRead) {
        StringBuilder sql = getTypesSelectStr(msgtype);
        sql.append("AND is_read=?");
        String[] args=new String[msgtype.length+1];
        for(int i=0;i<msgtype.length;i++){
            args[i]= msgtype[i] + "";
        }
        args[msgtype.length] = isRead ? "true" : "false";
        return ComponentsUserDBHelper.getInstance().queryAll(BaseNotifyMsg.class, sql.toString(), args, "_id desc", null);
    }

    public List<BaseNotifyMsg> queryMsgListByMsgTypeAndState(int msg_type, boolean isRead) {
        return ComponentsUserDBHelper.getInstance().queryAll(
                BaseNotifyMsg.class, "msg_type=? AND is_read=?",
                new String[]{Integer.toString(msg_type), isRead ? "true":"false"}, "_id desc", null);
    }

    /**
     * The ordering is written into the selection string because queryTopOne is given no separate
     * order argument here, so the newest matching row is returned.
     */
    public BaseNotifyMsg queryTopMsgByMsgTypeAndState(int msgtype, boolean isRead) {
        return ComponentsUserDBHelper.getInstance().queryTopOne(
                BaseNotifyMsg.class, "msg_type=? AND is_read=? order by _id desc",
                new String[]{Integer.toString(msgtype), isRead ? "true":"false"});
    }

    public int queryMsgCountByMsgTypeAndState(int msgtype, boolean isRead) {
        return ComponentsUserDBHelper.getInstance().
                queryCount(TABLE_NAME, "msg_type=? AND is_read=?",
                        new String[]{Integer.toString(msgtype), isRead ? "true" : "false"});
    }
    
    /**
     * Uses the same clause and argument layout as queryMsgListByMsgTypesAndState but returns only
     * the number of matching rows.
     */
    public int queryMsgCountByMsgTypesAndState(int[] msgtype, boolean isRead) {
        StringBuilder sql = getTypesSelectStr(msgtype);
        sql.append("AND is_read=?");
        String[] args=new String[msgtype.length+1];
        for(int i=0;i<msgtype.length;i++){
            args[i]= msgtype[i] + "";
        }
        args[msgtype.length] = isRead ? "true" : "false";
        return ComponentsUserDBHelper.getInstance().queryCount(TABLE_NAME, sql.toString(), args);
    }

    /**
     * Parentheses around several types keep the OR group together when callers append an AND
     * condition after it; a single type needs none. An empty array gives an empty string.
     */
    private StringBuilder getTypesSelectStr(int[] msgTypes) {
        StringBuilder sql=new StringBuilder();
        if(msgTypes.length>1){
            sql.append("(");
            sql.append("msg_type=?");
            for(int i=1;i<msgTypes.length;i++){
                sql.append("or msg_type=?");
            }
            sql.append(")");
        }else if(msgTypes.length==1){
            sql.append("msg_type=?");
        }
        return sql;
    }

    /**
     * Produces the arguments in array order, lining them up with the placeholders from
     * getTypesSelectStr.
     */
    private String[] getTypesSelctArgs(int[] msgTypes) {
        String[] selectArgs = new String[msgTypes.length];
        for (int i = 0; i < msgTypes.length; i++) {
            selectArgs[i] = msgTypes[i] + "";
        }
        return selectArgs;
    }

    /**
     * Returns true only when at least one row changed, so an unknown _id gives false.
     */
    public synchronized boolean updateReadState(long item_id) {
        boolean success = false;
        if (ComponentsUserDBHelper.getInstance() != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_read", "true");
            int affectedRows = ComponentsUserDBHelper.getInstance().update(
                    TABLE_NAME, contentValues, "_id=?", new String[]{item_id + ""});
            success = affectedRows > 0;
        }
        return success;
    }

    public synchronized boolean updateSenderJid(long item_id,String sender_jid) {
        boolean success = false;
        if (ComponentsUserDBHelper.getInstance() != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("sender_jid",sender_jid);
            int affectedRows = ComponentsUserDBHelper.getInstance().update(
                    TABLE_NAME, contentValues, "_id=?", new String[]{item_id + ""});
            success = affectedRows > 0;
        }
        return success;
    }

    /**
     * No read-state condition is applied, so rows that are already read are rewritten too, and
     * success is true whenever the type has any rows.
     */
    public synchronized boolean updateReadStateByMstType(int msgType) {
        boolean success = false;
        if (ComponentsUserDBHelper.getInstance() != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_read", "true");
            int affectedRows = ComponentsUserDBHelper.getInstance().update(
                    TABLE_NAME, contentValues, "msg_type=?", new String[]{msgType + ""});
            success = affectedRows > 0;
        }
        return success;
    }
    
    /**
     * 把符合条件的消息置成已读状态
     * @param msgTypes
     */
    public synchronized boolean updateReadStateByMstTypes(int[] msgTypes) {
        boolean success = false;
        if (ComponentsUserDBHelper.getInstance() != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_read", "true");
            // Like the single-type version, this also rewrites rows that are already read; those
            // rows count toward success.
            int affectedRows = ComponentsUserDBHelper.getInstance().update(
                    TABLE_NAME, contentValues, getTypesSelectStr(msgTypes).toString(), getTypesSelctArgs(msgTypes));
            success = affectedRows > 0;
        }
        return success;
    }

    public synchronized boolean updateReadStateByMstTypeAndJid(int msg_type,String senderJid) {
        boolean success = false;
        if (ComponentsUserDBHelper.getInstance() != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_read", "true");
            int affectedRows = ComponentsUserDBHelper.getInstance().update(
                    TABLE_NAME, contentValues, "msg_type=? AND sender_jid=?", new String[]{msg_type+"",senderJid});
            success = affectedRows > 0;
        }
        return success;
    }
    
    public synchronized boolean updateReadStateByMstTypeAndMsgId(int msg_type,long msgid) {
        boolean success = false;
        if (ComponentsUserDBHelper.getInstance() != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_read", "true");
            int affectedRows = ComponentsUserDBHelper.getInstance().update(
                    TABLE_NAME, contentValues, "msg_type=? AND msg_id=?", new String[]{msg_type+"",Long.toString(msgid)});
            success = affectedRows > 0;
        }
        return success;
    }

    /**
     * Existence is checked with the ids inside notifyMsg, while the update matches the msg_type
     * and msgid parameters. Every field that SqlBuilder converts from notifyMsg overwrites the
     * matched rows.
     */
    public synchronized boolean updateNotifyMsg(int msg_type, long msgid, BaseNotifyMsg notifyMsg) {
        boolean success = false;
        if (null != queryByMsgId(notifyMsg.msg_id,notifyMsg.msg_type)) {
            ContentValues contentValues = SqlBuilder.getContentValuesByObj(notifyMsg);
            int affectedRows = ComponentsUserDBHelper.getInstance().update(
                    TABLE_NAME, contentValues, "msg_type=? AND msg_id=?", new String[]{msg_type+"",Long.toString(msgid)});
            success = affectedRows > 0;
        }
        return success;
    }

    /**
     * A true result means at least one row was deleted; if the helper is null, this returns false
     * without touching the database.
     */
    public boolean delete(long id) {
        return ComponentsUserDBHelper.getInstance() != null
                && ComponentsUserDBHelper.getInstance().
                delete(TABLE_NAME, "_id=?", new String[]{id + ""}) > 0;
    }

    /**
     * Removes rows of the type that are strictly older than time; for time 1000, a row with _time
     * 1000 stays.
     */
    public boolean deleteOldMsg(int msg_type, long time) {
        return ComponentsUserDBHelper.getInstance() != null
                && ComponentsUserDBHelper.getInstance().
                delete(TABLE_NAME, "msg_type=? AND _time<?", new String[]{msg_type + "", time + ""}) > 0;
    }

    public boolean deleteAll(int msg_type) {
        return ComponentsUserDBHelper.getInstance() != null
                && ComponentsUserDBHelper.getInstance().delete(TABLE_NAME, "msg_type=?", new String[]{msg_type + ""}) > 0;
    }
    
    /**
     * Deletes rows matching any of the given types, using the same OR clause and argument order as
     * the queries.
     */
    public boolean deleteAll(int[] msg_type) {
        return ComponentsUserDBHelper.getInstance() != null
                && ComponentsUserDBHelper.getInstance().delete(TABLE_NAME, getTypesSelectStr(msg_type).toString(), getTypesSelctArgs(msg_type)) > 0;
    }
}
