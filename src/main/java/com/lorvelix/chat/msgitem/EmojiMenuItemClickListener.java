/*
 * Handles a tap in the emoji message menu dialog. The message JSON is parsed once, and the tapped
 * row then chooses one action. Row 0 saves the emoji URL into the local emoticon store and
 * refreshes the activity's fragment. Row 1 deletes the message at the stored list position, and
 * row 2 forwards it as msgtype 8 through TransitMsgActivity. The dialog is dismissed afterward
 * whichever row was tapped.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.message.MessageHelper;
import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.ui.activity.MsgBaseActivity;
import com.lorvelix.ui.activity.TransitMsgActivity;
import com.lorvelix.ui.tools.EmoticonFileManager;

import org.json.JSONObject;

class EmojiMenuItemClickListener implements AdapterView.OnItemClickListener {
    final EmojiMessageHolder holder;
    final QdBaseMsg message;
    final int position;

    EmojiMenuItemClickListener(EmojiMessageHolder holder, QdBaseMsg message, int position) {
        this.holder = holder;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject json = MessageHelper.parseJson(message.content);
        switch (position) {
            case 0: {
                EmoticonFileManager emoticonFileManager = new EmoticonFileManager(holder.context);
                String gifUrl = json.optString("url");
                emoticonFileManager.addEmoticon(gifUrl);
                MsgBaseActivity baseActivity = (MsgBaseActivity) holder.context;
                baseActivity.refreshFragment();
            }
            break;
            case 1: {
                holder.deleteMessage(message, this.position);
            }
            break;
            case 2: {
                TransitMsgContent transitMsgContent = new TransitMsgContent();
                transitMsgContent.msgtype = 8;
                transitMsgContent.content = message.content;
                TransitMsgActivity.start(holder.context, transitMsgContent);
            }
            break;
        }
        if (holder.menuDialog.isShowing())
            holder.menuDialog.dismiss();
    }
}
