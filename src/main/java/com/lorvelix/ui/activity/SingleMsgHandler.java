/*
 * Dispatches event codes for the one-to-one chat screen, updating SingleMsgActivity's adapter,
 * buddy state, user info and unread counts. Most cases compare an incoming jid with
 * activity.chatJid, so chatJid must be set before those events arrive, and adapter work is skipped
 * while msgAdapter is null. The casts on message.obj assume each code carries the type its case
 * reads. Cases that return instead of breaking skip the final super.handleMessage call.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.connection.MsgCounter;
import com.lorvelix.db.model.ChatBg;
import com.lorvelix.db.model.ConfigData;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.entity.ReceiptNotify;
import com.lorvelix.entity.SnapDownNotify;
import com.lorvelix.entity.SnapNotify;
import com.lorvelix.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SingleMsgHandler extends Handler {

    SingleMsgActivity activity;

    SingleMsgHandler(SingleMsgActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 257:
        case 4098:
            // Without loaded user info there is no jid to compare, so the event is dropped.
            if(activity.userInfo == null)
                return;
            // A stored agreement record limits the update to the buddy it names. With no record,
            // the buddy state is set unconditionally.
            ConfigData configData = ConfigData.querySingle("notification_agreed_buddy");
            if(configData != null)
            {
                try {
                    String req_jid = (new JSONObject(configData.value)).optString("req_jid");
                    // the agreement belongs to another buddy
                    if(!activity.userInfo.jid.equals(req_jid))
                        return;
                } catch (JSONException e) {
                    // A value that is not valid JSON falls through and still sets the buddy state.
                    e.printStackTrace();
                }
            }
            activity.setBuddyState(true);
            break;
        case 260:
            // Objects of any other type are ignored.
            if(message.obj instanceof QdOneMsg)
            {
                QdOneMsg msg = (QdOneMsg)message.obj;
                // A message for this chat is shown at once and counted as read. A message for
                // another chat only refreshes the unread count.
                if(activity.chatJid.equals(msg.jid))
                {
                    if(activity.msgAdapter != null)
                    {
                        // loadedCount grows with the added row so that the next page offset stays
                        // in step.
                        activity.loadedCount++;
                        activity.msgAdapter.removeTip();
                        activity.msgAdapter.addMessage(msg);
                        activity.msgAdapter.notifyDataSetChanged();
                    }
                    activity.loadUserInfo();
                    // A msgtype of 7 also switches the screen into the buddy state.
                    if(msg.msgtype == 7)
                        activity.setBuddyState(true);
                    // The global counter is lowered by one and this chat's mailbox unread values
                    // are reset, since the message is now on screen.
                    MsgCounter.getInstance().reduceNum(1);
                    MailBox.updateUnread(activity.chatJid, 0, 0);
                    // This break leaves the switch, so loadUnreadCount below runs only for other
                    // chats.
                    break;
                }
                activity.loadUnreadCount();
            }
            break;
        case 262:
            activity.loadUnreadCount();
            break;
        case 258:
            // the panel's "clear history" left this chat with no rows
            if(QdOneMsg.queryLast(activity.chatJid) == null)
                activity.loadMsgPage(0);
            break;
        case 274:
            // obj must be a JSONObject; the activity handles its contents.
            activity.handleMsgEvent((JSONObject)message.obj);
            break;
        case 4100:
            if(activity.msgAdapter != null)
                activity.msgAdapter.notifyDataSetChanged();
            break;
        case 4114:
            activity.finish();
            break;
        case 4115:
            // Expected fields are mail_type, mail_id, msgid and status. optInt and optLong return
            // 0 for missing keys, so a missing mail_type is treated as 0.
            JSONObject jobj = (JSONObject)message.obj;
            int mailType = jobj.optInt("mail_type");
            LogUtil.verbose(SingleMsgActivity.TAG, jobj.toString());
            if(mailType == 0)
            {
                String mailId = jobj.optString("mail_id");
                // Updates apply only when mail_id matches this chat.
                if(activity.chatJid.equals(mailId))
                {
                    long msgid = jobj.optLong("msgid");
                    int status = jobj.optInt("status");
                    if(activity.msgAdapter != null)
                    {
                        // A message the adapter already holds gets its status updated in place. An
                        // unknown message triggers a reload of the first page instead.
                        if(activity.msgAdapter.hasMessage(msgid))
                        {
                            // Only statuses 1 and 2 change the row; other values are ignored. For
                            // example, msgid 55 with status 2 calls updateSendStatus(55, 2) and
                            // redraws.
                            if(status == 1)
                            {
                                activity.msgAdapter.updateSendStatus(msgid, 1);
                                activity.msgAdapter.notifyDataSetChanged();
                            }
                            else
                            if(status == 2)
                            {
                                activity.msgAdapter.updateSendStatus(msgid, status);
                                activity.msgAdapter.notifyDataSetChanged();
                            }
                            // Leaves the switch, so a known message never causes the reload below.
                            break;
                        }
                        activity.loadMsgPage(0);
                    }
                }
            }
            break;
        case 4120:
        case 4132:
        case 4145:
        case 4148:
            // These four codes share one action: reload from offset 0.
            activity.loadMsgPage(0);
            break;
        case 4128:
            if(activity.msgAdapter != null)
                activity.msgAdapter.refresh();
            break;
        case 4136:
            activity.loadUserInfo();
            break;
        case 4137:
            if(activity.msgAdapter != null)
            {
                activity.msgAdapter.notifyDataSetChanged();
                // The add-message runnables send this code after each append, so new rows are
                // drawn and scrolled into view.
                activity.scrollToBottom();
            }
            break;
        case 4144:
            String jid = (String)message.obj;
            if(activity.chatJid.equals(jid))
                activity.applyMuteState(false);
            break;
        case 4149:
            // As with 257, missing user info drops the event and skips super.
            if(activity.userInfo != null)
                activity.setBuddyState(false);
            else
                return;
            break;
        case 4160:
            ReceiptNotify receiptNotify = (ReceiptNotify)message.obj;
            // Only non-group receipts for this chat apply.
            if(!receiptNotify.isGroup && receiptNotify.jid.equals(activity.chatJid))
            {
                // isSingle selects the read-receipt update, which also takes the list view and
                // readedTime; otherwise only the row id is passed.
                if(receiptNotify.isSingle)
                {
                    if(activity.msgAdapter != null)
                        activity.msgAdapter.updateReadReceipt(activity.msgListView, receiptNotify.lastRowid.longValue(), receiptNotify.readedTime);
                }
                else
                if(activity.msgAdapter != null)
                    activity.msgAdapter.updateReceipt(receiptNotify.lastRowid.longValue());
            }
            break;
        case 4161:
            if(activity.msgAdapter != null)
                activity.msgAdapter.refreshReceipts(activity.msgListView);
            break;
        case 4163:
            // This case is not filtered by chat, so every snap-down notice goes to the adapter.
            SnapDownNotify snapdown = (SnapDownNotify)message.obj;
            if(activity.msgAdapter != null)
                activity.msgAdapter.updateSnapDown(snapdown);
            break;
        case 4164:
            SnapNotify snapNotify = (SnapNotify)message.obj;
            // Group notices, other chats and a missing adapter all skip both the adapter update
            // and the mailbox update.
            if(!snapNotify.isGroup
                    && snapNotify.jid.equals(activity.chatJid)
                    && activity.msgAdapter != null)
            {
                activity.msgAdapter.updateSnapShot(activity.msgListView, snapNotify.rowid.longValue(), snapNotify.jid, snapNotify.snapTime);
                MailBox.updateShotSnapStatus(activity.chatJid, 0, false);
            }
            break;
        case 4165:
            ChatBg chatBg = (ChatBg)message.obj;
            // Only chat_type 0 together with this chat's id reloads the background.
            if(chatBg.chat_type == 0 && chatBg.chat_id.equals(activity.chatJid))
                activity.loadChatBg();
            break;
        case 4169:
            String jid2 = (String)message.obj;
            if(activity.chatJid.equals(jid2) && activity.msgAdapter != null)
                activity.msgAdapter.removeTip();
            break;
        default:
            break;
        }
        // Every case that breaks reaches this call; the returns above bypass it.
        super.handleMessage(message);
    }

}
