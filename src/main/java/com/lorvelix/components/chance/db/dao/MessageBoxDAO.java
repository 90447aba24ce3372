package com.lorvelix.components.chance.db.dao;

import android.content.ContentValues;

import com.lorvelix.components.chance.db.entity.ChanceMessage;
import com.lorvelix.components.chance.db.entity.ChanceMessageBoxItem;
import com.lorvelix.components.common.db.ComponentsUserDBHelper;
import com.lorvelix.db.base.SqlBuilder;
import com.lorvelix.utils.LogUtil;

import java.util.List;

public class MessageBoxDAO extends BaseDAO {

    private static final String TABLE_NAME = ChanceMessageBoxItem.class.getSimpleName();
    private static int mAllCount;
    public static boolean isIntialCount = false;

    public static synchronized ChanceMessageBoxItem addChanceMessage(ChanceMessage message) {
        ChanceMessageBoxItem item = queryByJid(message.jid);
        if (item == null) {
            LogUtil.verbose(TABLE_NAME, "ChanceMessage [msgid =" + message.msgid + "] execute insert.");
            item = new ChanceMessageBoxItem();
            item._time = message._time;
            item.content = message.content;
            item.direct = message.direct;
            item.icon = message.avatar;
            item.jid = message.jid;
            item.schema = message.jid;
            item.stat = message.stat;
            item.title = message.nick_name;
            item.msgtype = message.msgtype;
            if(message.direct == 1)
                item.msg_count = 1;
            ComponentsUserDBHelper.getInstance().saveBindId(item);
        } else {
            item._time = message._time;
            item.content = message.content;
            item.direct = message.direct;
            item.icon = message.avatar;
            item.jid = message.jid;
            item.schema = message.jid;
            item.stat = message.stat;
            item.title = message.nick_name;
            item.msgtype = message.msgtype;
            if(message.direct == 1)
                item.msg_count = item.msg_count + 1;
            ContentValues contentValues = SqlBuilder.getContentValuesByObj(item);
            ComponentsUserDBHelper.getInstance().update(TABLE_NAME, contentValues,
                    "jid=?", new String[]{message.jid});
            LogUtil.verbose(TABLE_NAME, "ChanceMessage [msgid =" + message.msgid + "] have exist.");
        }

        if(message.direct == 1){
            mAllCount = mAllCount + 1;
        }
        return item;
    }

    public static int getUnReadCount() {
        return ComponentsUserDBHelper.getInstance().queryCount(TABLE_NAME, "stat=?", new String[]{Integer.toString(3)});
    }

    public static int getAllCount() {
        if (!isIntialCount) {
            isIntialCount = true;
            mAllCount = 0;
            List<ChanceMessageBoxItem> arrays = queryAll();
            if (arrays != null) {
                for (int i = 0; i < arrays.size(); i++) {
                    mAllCount = mAllCount + arrays.get(i).msg_count;
                }
            }
        }

        return mAllCount;
    }

    public static ChanceMessageBoxItem queryByJid(String jid) {
        return ComponentsUserDBHelper.getInstance().queryTopOne(ChanceMessageBoxItem.class, "jid=?", new String[]{jid});
    }

    public static List<ChanceMessageBoxItem> queryAll() {
        return ComponentsUserDBHelper.getInstance().queryAll(ChanceMessageBoxItem.class, null, null, "_time desc", null);
    }

    public static void updateCountByJid(String jid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("msg_count", 0);
        ChanceMessageBoxItem item = queryByJid(jid);
        if(item != null){
            mAllCount = mAllCount - item.msg_count;
        }
        ComponentsUserDBHelper.getInstance().update(TABLE_NAME, contentValues, "jid=?", new String[]{jid});
    }

    public static synchronized long saveOrUpdate(ChanceMessageBoxItem chanceMessageBoxItem) {
        long id = -1;
        ChanceMessageBoxItem item = queryByJid(chanceMessageBoxItem.jid);
        if (item == null) {
            id = ComponentsUserDBHelper.getInstance().saveBindId(chanceMessageBoxItem);
        } else {
            ComponentsUserDBHelper.getInstance().update(TABLE_NAME, SqlBuilder.getContentValuesByObj(chanceMessageBoxItem),
                    "jid=?", new String[]{chanceMessageBoxItem.jid});
        }
        return id;
    }

    public static synchronized boolean updateState(String jid, int state) {
        boolean result = true;
        ContentValues contentValues = new ContentValues();
        contentValues.put("stat", state);

        int ret = ComponentsUserDBHelper.getInstance().update(TABLE_NAME, contentValues, "jid=?", new String[]{jid});
        if (ret <= 0)
            result = false;

        return result;
    }

    public static boolean deleteMsgByJid(String jid){
        ChanceMessageBoxItem item = queryByJid(jid);
        if(item != null){
            mAllCount = mAllCount - item.msg_count;
        }
        int ret = ComponentsUserDBHelper.getInstance().delete(TABLE_NAME, "jid=?", new String[]{jid});
        if (ret <= 0)
            return false;
        else
            return true;
    }

    /**
     * 删除消息盒子
     *
     * @return
     */
    public static boolean deleteAllMsg(){
        int ret = ComponentsUserDBHelper.getInstance().delete(TABLE_NAME, null, null);
        if (ret <= 0)
            return false;
        else
            return true;
    }

}
