/*
 * Reads and writes the top (pinned) and mute flags of a conversation. These are columns of the
 * group table or the user table, not of a table of its own. The chat type picks both the table and
 * the key column: type 1 means GroupInfo matched on gid, and any other type means UserInfo matched
 * on jid. The two lookups must stay in step.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.annotate.EADBField.EADBFieldType;
import com.lorvelix.db.base.EABaseModel;
import com.lorvelix.db.base.EATool;

import java.lang.reflect.Field;

public class ChatSettingData extends EABaseModel {


    public static final int UN_TOP = 0;
    public static final int TOP = 1;

    /**
     * Mute levels stored in the mute column; the default NOTIFY_YES (0) means notifications stay
     * on.
     */
    public static final int NOTIFY_YES = 0;
    public static final int NOTIFY_NO = 1;
    public static final int NOTIFY_NO_NIGHT = 2;

    @EADBField(type = EADBFieldType.Integer)
    public int top;

    @EADBField(type = EADBFieldType.Integer)
    public int mute = NOTIFY_YES;

    /**
     * Queries only the top and mute columns of the row matching mailId, then maps that row into a
     * ChatSettingData through parseToEntity. Returns null when no row matches or any exception is
     * thrown. The cursor is closed in finally on every path.
     */
    public static ChatSettingData getChatSettingData(String mailId, int chatType) {
        Cursor cursor = null;
        try {
            String[] columns = new String[]{"top", "mute"};
            String[] selectionArgs = new String[]{mailId};
            cursor = IMDBHelper.getInstance().query(getTableName(chatType), columns, getSelection(chatType), selectionArgs, null, null, null);
            ChatSettingData csd;
            Field[] fields = EATool.getField(ChatSettingData.class);
            if (cursor != null && cursor.moveToFirst()) {
                csd = ChatSettingData.parseToEntity(ChatSettingData.class, cursor, fields);
            } else {
                csd = null;
            }
            return csd;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean updateTop(int chatType, String mailId, boolean top) {
        ContentValues values = new ContentValues();
        // Stores the boolean as 1 (TOP) or 0 (UN_TOP).
        values.put("top", top ? TOP : UN_TOP);
        if (IMDBHelper.getInstance().update(getTableName(chatType), values, getSelection(chatType), new String[]{mailId}) > 0)
            return true;
        return false;
    }

    public static boolean updateMute(int chatType, String mailId, int mute) {
        ContentValues values = new ContentValues();
        // The value is written as given and is not checked against the NOTIFY_ constants.
        values.put("mute", mute);
        if (IMDBHelper.getInstance().update(getTableName(chatType), values, getSelection(chatType), new String[]{mailId}) > 0)
            return true;
        return false;
    }

    // chat type 1 is stored in the group table, any other in the user table
    private static String getTableName(int chatType) {
        return chatType == 1 ? GroupInfo.class.getSimpleName() : UserInfo.class.getSimpleName();
    }

    /**
     * Must match getTableName: gid for the group table, jid for any other chat type.
     */
    private static String getSelection(int chatType) {
        return chatType == 1 ? "gid=?" : "jid=?";
    }

}
