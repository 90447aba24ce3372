/*
 * Stores a chat background per conversation, keyed by the pair chat_id and chat_type. It can set
 * one conversation's background or bulk-replace every conversation still using a given background
 * URL.
 */
package com.lorvelix.db.model;

import android.content.ContentValues;

import com.lorvelix.db.IMDBHelper;
import com.lorvelix.db.annotate.EADBField;
import com.lorvelix.db.annotate.EADBField.EADBFieldMode;
import com.lorvelix.db.annotate.EADBField.EADBFieldType;
import com.lorvelix.db.base.EABaseModel;

import java.util.List;

public class ChatBg extends EABaseModel {
	private static final String TABLE_NAME = ChatBg.class.getSimpleName();

	@EADBField(type = EADBFieldType.Text, mode = EADBFieldMode.NotNull)
	public String chat_id;

	@EADBField(type = EADBFieldType.Integer, mode = EADBFieldMode.NotNull)
	public int chat_type;

	@EADBField(type = EADBFieldType.Text)
	public String chat_bg;
	@EADBField(type = EADBFieldType.Text)
	public String bg_owner;


	/**
	 * Finds the row for this chat_id and chat_type pair. If one exists, only chat_bg and bg_owner
	 * are overwritten and its rowid is returned; otherwise the whole object is inserted.
	 */
	public static long saveOrUpdate(ChatBg bg) {
		long ret = -1;
		ChatBg info = queryByMailIdType(bg.chat_id, bg.chat_type);
		if (info == null) {
			ret = IMDBHelper.getInstance().saveBindId(bg);
		} else {
			// update
			ContentValues values = new ContentValues();
			values.put("chat_bg", bg.chat_bg);
            values.put("bg_owner", bg.bg_owner);
			// chat_type is passed as a string argument because selection arguments are strings.
			IMDBHelper.getInstance().update(TABLE_NAME, values, "chat_id=? AND chat_type=?",
					new String[] { bg.chat_id, String.valueOf(bg.chat_type) });
			ret = info.rowid;
		}
		return ret;
	}

    public static ChatBg queryByMailIdType(String chatId,int chatType){
        return IMDBHelper.getInstance().queryTopOne(ChatBg.class, "chat_id=? AND chat_type=?",
                new String[] { chatId, String.valueOf(chatType)});
    }

    /**
     * Loads every row and rewrites those whose chat_bg equals oldBgUrl. For example, with oldBgUrl
     * "a", rows holding "a" get newBg's chat_bg and bg_owner, while rows holding "b" or null are
     * untouched. Each match is updated by its own chat_id and chat_type pair.
     */
    public static void updateDefaultAll(ChatBg newBg,String oldBgUrl){
        List<ChatBg> groupChatBgs=IMDBHelper.getInstance().queryAll(ChatBg.class,null);
        for (int i=0;i<groupChatBgs.size();i++) {
            ChatBg bg = groupChatBgs.get(i);
            if (oldBgUrl.equals(bg.chat_bg)) {
                // update
                ContentValues values = new ContentValues();
                values.put("chat_bg", newBg.chat_bg);
                values.put("bg_owner", newBg.bg_owner);
                IMDBHelper.getInstance().update(TABLE_NAME, values, "chat_id=? AND chat_type=?",
                        new String[]{bg.chat_id, String.valueOf(bg.chat_type)});
            }
        }
    }

}
