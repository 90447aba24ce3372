/*
 * Handles a choice in the interaction dialog shown for a one-to-one text message. It maps the
 * tapped view id to an effect type number, asks the menu manager (when there is one) to show the
 * matching menu, and closes the dialog. It then sends a text-effect message that refers to the
 * original message by its muuid.
 */
package com.lorvelix.chat.msgitem;

import android.text.TextUtils;
import android.view.View;

import com.lorvelix.message.OneMsgFactory;
import com.lorvelix.chat.menu.MessageMenuManager;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.group.MessageManager;
import com.lorvelix.qdhuoxing.R;

import org.json.JSONException;
import org.json.JSONObject;

class InteractionItemClickListener implements View.OnClickListener {

    final TextMsgHolder holder;
    final MessageMenuManager menuManager;
    final QdOneMsg msg;

    InteractionItemClickListener(TextMsgHolder holder,MessageMenuManager menuManager,QdOneMsg msg) {
        this.holder = holder;
        this.menuManager = menuManager;
        this.msg = msg;
    }

    @Override
    public void onClick(View v) {
        // Stays 0 for the roll option and for any unmatched id, so those still send an effect of
        // type 0.
        int type = 0;
        // Ids shy through butt map to types 1 to 7 in order, each opening a different menu.
        // menuManager is null when the holder's adapter is not a ChatMessageAdapter2.
        switch (v.getId()) {
            case R.id.shy:
                if (menuManager != null) {
                    menuManager.showForwardMenu(holder, true);
                }
                // Each branch dismisses the dialog; showInteractDialog assigns it before this
                // listener can fire.
                holder.interactDialog.dismiss();
                type = 1;
                break;
            case R.id.mmd:
                if (menuManager != null) {
                    menuManager.showVoiceMenu(holder, true);
                }
                holder.interactDialog.dismiss();
                type = 2;
                break;
            case R.id.anger:
                if (menuManager != null) {
                    menuManager.showCopyMenu(holder, true);
                }
                holder.interactDialog.dismiss();
                type = 3;
                break;
            case R.id.alarm:
                if (menuManager != null) {
                    menuManager.showDialogMenu(holder, true);
                }
                holder.interactDialog.dismiss();
                type = 4;
                break;
            case R.id.out:
                if (menuManager != null) {
                    menuManager.showImageMenu(holder, true);
                }
                holder.interactDialog.dismiss();
                type = 5;
                break;
            case R.id.flower:
                if (menuManager != null) {
                    menuManager.showGifMenu(holder, true);
                }
                holder.interactDialog.dismiss();
                type = 6;
                break;
            case R.id.butt:
                if (menuManager != null) {
                    menuManager.showEmojiMenu(holder, true);
                }
                holder.interactDialog.dismiss();
                type = 7;
                break;
            case R.id.roll:
                if (menuManager != null) {
                    menuManager.showTextMenu(holder, true);
                }
                holder.interactDialog.dismiss();
                break;
        }

        // Payload of the effect message, for example {"type":3} after tapping anger.
        JSONObject ext = new JSONObject();
        try {
            ext.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The muuid is read from the original message's reserve JSON. If reserve is empty or fails
        // to parse, muuid stays null and no effect is sent.
        String muuid = null;
        if (!TextUtils.isEmpty(msg.reserve)) {
            try {
                JSONObject jsonObject = new JSONObject(msg.reserve);
                muuid = jsonObject.optString("muuid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The effect message is built for msg.jid and sent through forwardToBuddy.
        if (muuid != null) {
            MessageManager.getInstance().forwardToBuddy(OneMsgFactory.createTextEffectMessage(msg.jid, muuid, ext));
        }
    }
}
