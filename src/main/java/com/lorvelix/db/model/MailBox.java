package com.lorvelix.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.lorvelix.connection.MsgCounter;
import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.base.EABaseModel;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.model.GroupInfoCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.utils.AppNotFoundException;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收件箱
 *
 */
public class MailBox extends EABaseModel implements Comparable<MailBox> {

    /**
     * The table name follows the class name, but getUnreadCount spells it out as mailbox in raw
     * SQL, so renaming the class means changing that query too.
     */
    private static final String TABLE_NAME = MailBox.class.getSimpleName();

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Text)
    public String mail_id;					//收件人JID（单聊）或ROOM_JID（群聊）
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String name;						//显示名字（昵称 ｜ ROOM_NAME）
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String icon;						//头像

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public long _time;						//最后一条消息的时间
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String body;						//消息文本
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public long msg_id;                     //消息的id
    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public int msg_type;					//消息类型
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String from_jid;                 //发送方
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String from_nick;
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int unread;						//未读消息数
    public boolean gname_empty = false;

    @EADBField(mode = EADBField.EADBFieldMode.NotNull, type = EADBField.EADBFieldType.Integer)
    public int mail_type;					//消息归属类型

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int top;                         //是否置顶
    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int noremind;					//免打扰

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int stat;						//消息状态
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String msg_uuid;					//消息uuid
    @EADBField(type = EADBField.EADBFieldType.Text)
    public String reserve;

    @EADBField(type = EADBField.EADBFieldType.Integer)
    public int shot_snap;					// 截屏开关


    public boolean isGroupBlack = false; // 是否是群黑名单


    //在线状态
    public boolean online = false;
    public int online_state = 0;


    /**
     * Synchronized so that the lookup and the insert or update for one conversation do not
     * interleave across threads. Returns -1 for null input, the insert result for a new row, and 0
     * for an update.
     */
    public static synchronized long saveOrUpdate(MailBox mbox, int updateUnreadNum){
        if(mbox == null) return -1;

        LogUtil.verbose("NewMsg", "mail type:" + mbox.mail_type + ", id:" + mbox.mail_id
                + ", mid:" + mbox.msg_id
                + "updateUnreadNum:" + updateUnreadNum);
        // A conversation row is identified by the pair (mail_id, mail_type). The same mail_id with
        // another mail_type is a separate row.
        MailBox temp = queryByMailIdType(mbox.mail_id, mbox.mail_type);
        ChatSettingData data = ChatSettingData.getChatSettingData(mbox.mail_id, mbox.mail_type);
        if(temp == null){
            LogUtil.verbose(TABLE_NAME, "MailBox [mail_id =" + mbox.mail_id + "] execute insert.");
            // A zero or negative count starts the new row at 0 unread. For example, -2 gives 0.
            if(updateUnreadNum > 0) {
                mbox.unread = updateUnreadNum;
            }else {
                mbox.unread = 0;
            }

            // The global counter is raised only when a chat setting exists and its mute is not 1.
            // With no setting row, nothing is added here.
            if(data != null && data.mute !=1){
                if(updateUnreadNum > 0){
                    MsgCounter.getInstance().increaseNum(updateUnreadNum);
                }
            }
            // mail_type 3 raises the counter regardless of the mute check above. When both
            // conditions hold, the counter rises twice.
            if(mbox.mail_type == 3){
                MsgCounter.getInstance().increaseNum(updateUnreadNum);
            }
            // A new row takes its pin and mute flags from the chat setting. They default to 0 when
            // there is none.
            if(data == null){
                mbox.top = 0;
                mbox.noremind = 0;
            }else{
                mbox.top = data.top;
                mbox.noremind = data.mute;
            }
            return IMDBHelper.getInstance().saveBindId(mbox);
        }else{
            LogUtil.verbose(TABLE_NAME, "MailBox [mail_id =" + mbox.mail_id + "] execute update.");

            // The update keeps the stored key, unread count, pin and mute flags. Only the message
            // fields of mbox overwrite the row.
            ContentValues values = SqlBuilder.getContentValuesByObj(mbox);
            values.remove("mail_id");
            values.remove("unread");
            values.remove("top");
            values.remove("noremind");
            // Unread accumulates on top of the stored value: 3 stored plus 2 gives 5. A zero or
            // negative count leaves it as it was.
            if(updateUnreadNum > 0) {
                values.put("unread", temp.unread + updateUnreadNum);
            }

            if(mbox.mail_type == 3){
                MsgCounter.getInstance().increaseNum(updateUnreadNum);
            }
            if(data != null && data.mute !=1){
                if(updateUnreadNum > 0){
                    MsgCounter.getInstance().increaseNum(updateUnreadNum);
                }
            }
            // _id is dropped so the primary key of the existing row is not rewritten.
            values.remove("_id");
            IMDBHelper.getInstance().update(TABLE_NAME, values, "mail_id=? AND mail_type=?", new String[]{mbox.mail_id, String.valueOf(mbox.mail_type)});
            return 0;
        }

    }

    /**
     * Sums unread over rows whose noremind is not 1. A group row (mail_type 1) counts only if the
     * group is found in the cache and its stat is not 3. Any exception, such as a non-numeric
     * group mail_id, stops the scan and returns the sum so far.
     */
    public static int getUnreadCount(){
        int count = 0;
        Cursor cursor = null;
        try{
            cursor = IMDBHelper.getInstance().rawQuery("select unread, mail_id, mail_type from mailbox where noremind != 1", null);
            // On an empty result isAfterLast is already true, so the loop is skipped and 0 is
            // returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                boolean isvisible = true;
                int mail_type = cursor.getInt(2);
                if(mail_type == 1){
                    String mail_id = cursor.getString(1);
                    GroupInfo groupInfo = GroupInfoCache.getInstance().getGroup(Long.parseLong(mail_id), true);
                    isvisible = groupInfo != null && groupInfo.stat !=3;
                }
                if(isvisible){
                    count += cursor.getInt(0);
                }
                cursor.moveToNext();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor !=null) cursor.close();
        }
        return count;
    }
    
    /**
     * Touches group rows only, because mail_type is fixed to 1.
     */
    public static boolean updateGname(long mail_id, String gname) {
        ContentValues values = new ContentValues();
        values.put("name", gname);
        return IMDBHelper.getInstance().update(TABLE_NAME, values, "mail_id=? AND mail_type=?",
                new String[]{String.valueOf(mail_id), String.valueOf(1)}) > 0;
    }
    
    public static boolean updateToEmptyInfo(String mail_id, int mail_type) {
        ContentValues values = new ContentValues();
        values.put("body", "");
        // 清空消息内容，重置消息类型和状态
        values.put("msg_type", mail_type == 0 ? 1 : 1001);
        values.put("stat", 1);
        return IMDBHelper.getInstance().update(TABLE_NAME, values, "mail_id=? AND mail_type=?",
                new String[]{mail_id, String.valueOf(mail_type)}) > 0;
    }

    public static boolean updateAvatar(String mail_id, int mail_type, String icon) {
        ContentValues values = new ContentValues();
        values.put("icon", icon);
        return IMDBHelper.getInstance().update(TABLE_NAME, values, "mail_id=? AND mail_type=?",
                new String[]{mail_id, String.valueOf(mail_type)}) > 0;
    }
    
    public static boolean updateName(String mail_id, int mail_type, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        return IMDBHelper.getInstance().update(TABLE_NAME, values, "mail_id=? AND mail_type=?",
                new String[]{mail_id, String.valueOf(mail_type)}) > 0;
    }

    public static boolean updateUnread(String mail_id, int mail_type, int unread) {
        ContentValues values = new ContentValues();
        values.put("unread", unread);
        return IMDBHelper.getInstance().update(TABLE_NAME, values, "mail_id=? AND mail_type=?",
                new String[]{mail_id, String.valueOf(mail_type)}) > 0;
    }
    
    public static boolean updateTop(String mail_id, int mail_type, boolean top) {
        ContentValues values = new ContentValues();
        values.put("top", top ? 1 : 0);
        return IMDBHelper.getInstance().update(TABLE_NAME, values, "mail_id=? AND mail_type=?",
                new String[]{mail_id, String.valueOf(mail_type)}) > 0;
    }
    
    public static boolean updateShotSnapStatus(String mail_id, int mail_type, boolean open) {
        ContentValues values = new ContentValues();
        values.put("shot_snap", open ? 1 : 0);
        return IMDBHelper.getInstance().update(TABLE_NAME, values, "mail_id=? AND mail_type=?",
                new String[]{mail_id, String.valueOf(mail_type)}) > 0;
    }
    
    public static boolean updateMute(String mail_id, int mail_type, int mute) {
        ContentValues values = new ContentValues();
        values.put("noremind", mute);
        return IMDBHelper.getInstance().update(TABLE_NAME, values, "mail_id=? AND mail_type=?",
                new String[]{mail_id, String.valueOf(mail_type)}) > 0;
    }
    
    /**
     * Matches only while msg_id is still the row's latest message, so an update for an older
     * message changes nothing. A time of 0 or less, or a stat below 0, leaves that column
     * unchanged.
     */
    public static boolean updateInfo(String mail_id, int mail_type, long msg_id, long time, int stat) {
        ContentValues values = new ContentValues();

        if(time > 0) {
            values.put("_time", time);
        }
        if(stat >= 0) {
            values.put("stat", stat);
        }
        return IMDBHelper.getInstance().update(TABLE_NAME, values, "mail_id=? AND mail_type=? AND msg_id=?",
                new String[]{mail_id, String.valueOf(mail_type), String.valueOf(msg_id)}) > 0;
    }
    
    /**
     * Turns every row with stat 0 into stat 2, across all conversations.
     */
    public static boolean updateStateToFailed() {
        ContentValues values = new ContentValues();
        values.put("stat", 2);
        return IMDBHelper.getInstance().update(TABLE_NAME, values, "stat=?", new String[]{String.valueOf(0)}) > 0;
    }
    
    public static boolean updateState(String msg_uuid, int state) {
        ContentValues values = new ContentValues();
        values.put("stat", state);
        return IMDBHelper.getInstance().update(TABLE_NAME, values, "msg_uuid=?", new String[]{String.valueOf(msg_uuid)}) > 0;
    }
    
    /**
     * Same as updateState, except rows whose msg_type is 3, 4, 21, 22 or 27 keep their stat.
     */
    public static boolean updateCommonState(String msg_uuid, int state) {
        ContentValues values = new ContentValues();
        values.put("stat", state);
        return IMDBHelper.getInstance().update(TABLE_NAME, values, "msg_uuid=? AND msg_type!=? AND msg_type!=? AND msg_type!=? AND msg_type!=? AND msg_type!=?",
                new String[]{String.valueOf(msg_uuid), String.valueOf(3), String.valueOf(4), String.valueOf(27),
                        String.valueOf(21), String.valueOf(22)}) > 0;
    }

    /**
     * saveOrUpdate treats a null result as "no row yet".
     */
    public static MailBox queryByMailIdType(String email, int mail_type){
        return IMDBHelper.getInstance().queryTopOne(MailBox.class,
                "mail_id=? AND mail_type=?",
                new String[]{email, String.valueOf(mail_type)});
    }

    /**
     * 获取邮箱列表
     */
    public static List<MailBox> queryMailBoxList() throws AppNotFoundException {

        // Pinned rows come first, then newer _time before older.
        List<MailBox> list = IMDBHelper.getInstance().queryAll(MailBox.class, null, null, "top desc, _time desc ", null);

        return list;
    }

    public static boolean deleteMailBox(String mail_id, int mail_type){
        return IMDBHelper.getInstance().delete(TABLE_NAME, "mail_id=? AND mail_type=?", new String[]{mail_id, String.valueOf(mail_type)}) > 0;
    }

    public static boolean deleteAllMsg(){
        return IMDBHelper.getInstance().delete(TABLE_NAME, null, null) > 0;
    }

    /**
     * Only rows with mail_type 0 are checked, and only those whose cached user has is_buddy 1 are
     * kept. Users missing from the cache are skipped. The result is never null.
     */
    public static List<String> getMailBuddyJids() {
        List<String> ret = new ArrayList<String>();
        List<MailBox> retMail = IMDBHelper.getInstance().queryAll(MailBox.class,"mail_type=?", new String[]{String.valueOf(0)}, null, null);
        if (retMail != null) {
            for (int i = 0; i < retMail.size(); i++) {
                String mail_id = retMail.get(i).mail_id;
                UserInfo user = UserInfoCache.getInstance().getCachedUserInfo(mail_id);
                if (user != null && user.is_buddy == 1) {
                    ret.add(mail_id);
                }
            }
        }
        return ret;
    }


    /**
     * Higher top sorts first. Within the same top, higher online_state sorts first, but any two
     * positive states compare equal. With equal online_state, newer _time sorts first.
     */
    @Override
    public int compareTo(MailBox another) {
        if (another.top == this.top) {
            if (another.online_state == this.online_state) {
                return (int) (another._time - this._time);
            } else {
                if (another.online_state > 0 && this.online_state > 0) {
                    return 0;
                }
                return another.online_state - this.online_state;
            }
        }else{
            return another.top - this.top;
        }
    }
}
