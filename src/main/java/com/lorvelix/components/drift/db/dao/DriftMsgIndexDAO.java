/*
 * Keeps one summary row per conversation, keyed by the talker_jid and bottle_md5 pair, that
 * mirrors the latest message and carries a running unread count. updateMsgIndex copies a
 * DriftMessage into a new index object and passes it to saveOrUpdate. saveOrUpdate either inserts
 * that object or overwrites the existing row for the pair, carrying the stored unread count
 * forward. updateState sets status and count directly, getAllCount sums counts over the most
 * recent indexes, and getUnReadCount counts rows whose msg_status is 3.
 */
package com.lorvelix.components.drift.db.dao;

import android.content.ContentValues;

import com.lorvelix.components.common.db.ComponentsUserDBHelper;
import com.lorvelix.components.drift.db.entity.DriftMessage;
import com.lorvelix.components.drift.db.entity.DriftMessageIndex;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.utils.LogUtil;

import java.util.List;

/**
 * 处理DriftMsgIndexDao 与外界接口
 */
public class DriftMsgIndexDAO {

    /**
     * The table name is the entity's simple class name, so renaming that class changes the table
     * these raw queries address.
     */
    private static final String TABLE_NAME = DriftMessageIndex.class.getSimpleName();

    // msg_status 为 3 的索引数
    public static int getUnReadCount() {
        // Counts index rows, not messages: a conversation whose latest status is 3 adds one here
        // however many messages it holds; getAllCount gives the summed total.
        return ComponentsUserDBHelper.getInstance().queryCount(TABLE_NAME, "msg_status=?",
                new String[]{Integer.toString(3)});
    }

    /**
     * 根据talker_jid, bottle_md5 查询漂流瓶索引
     */
    public static DriftMessageIndex queryByJid_bottle_md5(String talker_jid, String bottle_md5) {
        return ComponentsUserDBHelper.getInstance().queryTopOne(DriftMessageIndex.class,
                "talker_jid=? AND bottle_md5=?", new String[]{talker_jid, bottle_md5});
    }

    /**
     * 查询全部漂流瓶通知索引
     */
    public static List<DriftMessageIndex> queryAll() {
        return ComponentsUserDBHelper.getInstance().queryAll(DriftMessageIndex.class, null, null,
                "_time desc", null);
    }

    /**
     * 查询全部漂流瓶通知索引 带偏移
     */
    public static List<DriftMessageIndex> queryAll(int firstResult, int maxResult) {
        return ComponentsUserDBHelper.getInstance().queryAll(DriftMessageIndex.class, null, null,
                "_time desc", firstResult + ", " + maxResult);
    }


    /**
     * 更新漂流瓶通知索引
     */
    public static synchronized DriftMessageIndex updateMsgIndex(DriftMessage driftMessage) {
        // A fresh object is built rather than loading the stored index, so on update every copied
        // column replaces the stored value; msg_jid is filled from talker_jid.
        DriftMessageIndex driftIndex = new DriftMessageIndex();
        driftIndex.msg_type = driftMessage.msg_type;
        driftIndex._time = driftMessage._time;
        driftIndex.msg_jid = driftMessage.talker_jid;
        driftIndex.msg_status = driftMessage.msg_status;
        driftIndex.talker_jid = driftMessage.talker_jid;
        driftIndex.msg_box_type = driftMessage.msg_box_type;
        driftIndex.content = driftMessage.content;
        driftIndex.msg_audio_length = driftMessage.msg_audio_length;
        driftIndex.msg_md5 = driftMessage.msg_md5;
        driftIndex.msg_thumb_md5 = driftMessage.msg_thumb_md5;
        driftIndex.msg_audio_length = driftMessage.msg_audio_length;
        driftIndex.msg_lat = driftMessage.msg_lat;
        driftIndex.msg_lng = driftMessage.msg_lng;
        driftIndex.msg_city = driftMessage.msg_city;

        //User
        driftIndex.nick_name = driftMessage.nick_name;
        driftIndex.msg_gender = driftMessage.msg_gender;
        driftIndex.msg_avatar_url = driftMessage.msg_avatar_url;
        driftIndex.msg_thumb_filename = driftMessage.msg_thumb_filename;

        //bottle
        driftIndex.bottle_jid = driftMessage.bottle_jid;
        driftIndex.bottle_md5 = driftMessage.bottle_md5;
        driftIndex.bottle_thumb_md5 = driftMessage.bottle_thumb_md5;
        driftIndex.bottle_publish_time = driftMessage.bottle_publish_time;
        driftIndex.bottle_type = driftMessage.bottle_type;
        driftIndex.bottle_lat = driftMessage.bottle_lat;
        driftIndex.bottle_lng = driftMessage.bottle_lng;
        driftIndex.bottle_city = driftMessage.bottle_city;
        driftIndex.bottle_nickname=driftMessage.bottle_nickname;
        driftIndex.bottle_gender=driftMessage.bottle_gender;
        driftIndex.bottle_avatar=driftMessage.bottle_avatar;

        // Only msg_type 1002001 gives a newly inserted index an unread count of 1. On the update
        // path saveOrUpdate replaces this value with one derived from the stored count.
        if (driftIndex.msg_type == 1002001) {
            driftIndex.msg_unreadnum = 1;
        }

        DriftMsgIndexDAO.saveOrUpdate(driftIndex);
        return driftIndex;
    }

    /**
     * 获取通知的总未读数目
     */
    public static int getAllCount() {
        // Only the 50 most recent indexes by _time are summed, so unread counts on older
        // conversations are left out. For counts 2, 0 and 1 the result is 3.
        List<DriftMessageIndex> unreadIndex = queryAll(0, 50);
        int allUnread = 0;
        if (unreadIndex != null) {
            for (int i = 0; i < unreadIndex.size(); i++) {
                DriftMessageIndex messageIndex = unreadIndex.get(i);
                allUnread += messageIndex.msg_unreadnum;
            }
        }
        return allUnread;
    }


    /**
     * @return 如果为插入操作返回rowid，更新返回-1
     */
    public static synchronized long saveOrUpdate(DriftMessageIndex messageIndex) {
        long rowid = -1;
        // Existence is decided by the talker_jid and bottle_md5 pair, not by rowid, so a second
        // message in the same conversation updates the row rather than adding one.
        DriftMessageIndex tmpIndex = queryByJid_bottle_md5(messageIndex.talker_jid, messageIndex.bottle_md5);
        if (tmpIndex == null) {
            rowid = ComponentsUserDBHelper.getInstance().saveBindId(messageIndex);
            messageIndex.rowid = rowid;
        } else {
            // An incoming status of 3 increments the stored count and anything else keeps it: a
            // stored 2 with status 3 becomes 3, and with status 1 stays 2.
            if (messageIndex.msg_status == 3) {
                messageIndex.msg_unreadnum = tmpIndex.msg_unreadnum + 1;
            } else {
                messageIndex.msg_unreadnum = tmpIndex.msg_unreadnum;
            }
            ComponentsUserDBHelper.getInstance().update(TABLE_NAME,
                    SqlBuilder.getContentValuesByObj(messageIndex),
                    "talker_jid=? AND bottle_md5=?", new String[]{messageIndex.talker_jid, messageIndex.bottle_md5});
            // The existing row's key is copied onto the caller's object so the object points at
            // the stored row even though -1 is returned.
            messageIndex.rowid = tmpIndex.rowid;
        }
        return rowid;
    }

    /**
     * 根据talker_jid, bottle_md5 修改漂流瓶的status
     */
    public static synchronized boolean updateState(String talker_jid, String bottle_md5, int state, int unreadnum) {
        // Sets the unread count to the given value instead of adjusting it; passing 0 clears the
        // count that saveOrUpdate accumulated.
        ContentValues values = new ContentValues();
        values.put("msg_status", state);
        values.put("msg_unreadnum", unreadnum);
        int row = ComponentsUserDBHelper.getInstance().update(TABLE_NAME,
                values,
                "talker_jid=? AND bottle_md5=?",
                new String[]{talker_jid, bottle_md5});
        if (row > 0)
            return true;
        else
            return false;
    }

    /**
     * 根据talker jid, bottle md5删除DriftMessageIndex中的对应记录
     */
    public static boolean deleteMsg(String talker_jid, String bottle_md5) {
        int row = ComponentsUserDBHelper.getInstance().delete(TABLE_NAME,
                "talker_jid=? AND bottle_md5=?",
                new String[]{talker_jid, bottle_md5});
        LogUtil.verbose(TABLE_NAME, "deleteMsg count: " + row);
        if (row > 0) {
            return true;
        } else {
            return false;
        }
    }

}
