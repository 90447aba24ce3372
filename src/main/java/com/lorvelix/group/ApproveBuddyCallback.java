/*
 * Handles the reply to approving a buddy request from jid. On ret 0 it saves a type-7 message with
 * fixed content and creates or updates the matching mailbox entry under the given display name. It
 * then deletes that jid's type-6 messages, broadcasts the new message and reloads the buddy list
 * before reporting success. A ret of 3 also sets the buddy operation status to 3; every non-zero
 * ret is handed to the listener as the error value, while timeouts and transport errors pass null.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.OperBuddy;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.entity.SaveRet;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.model.ApproveBuddyResp;

import qd.protocol.messages.qd_mailer;

class ApproveBuddyCallback extends RequestCallback {
    final UserRequester owner;
    final ResultCallback listener;
    final String jid;
    final String name;

    ApproveBuddyCallback(UserRequester owner, long timer, ResultCallback listener, String jid, String name) {
        super(timer);
        this.owner = owner;
        this.listener = listener;
        this.jid = jid;
        this.name = name;
    }

    @Override
    public void onTimeout() {
        if (listener != null) {
            listener.onError(null);
        }
    }

    @Override
    public void onResp(Object msg) {
        ApproveBuddyResp resp = new ApproveBuddyResp((qd_mailer) msg);
        if (resp.ret == 0) {
            long time = System.currentTimeMillis();
            QdOneMsg onemsg = MessageHelper.buildOneMsgWithContent(
                    7, time,
                    "我们已经是好友了/EM001", true, jid, 4,
                    time / 1000, null);
            // The message has to be saved first, because its row id becomes the mailbox entry's
            // mail id.
            SaveRet msg2 = MessageManager.getInstance().saveMsg(onemsg);
            long mailId = msg2.rowid;
            // Times for the mailbox are in whole seconds (time / 1000), while the message build
            // above also received the raw milliseconds.
            MailBox box = MessageHelper.createMailBoxFull(
                    jid, 0, null, time / 1000,
                    "我们已经是好友了/EM001", mailId,
                    7,
                    CurrentUser.getUser().jid,
                    CurrentUser.getUserInfo().nickname,
                    4, onemsg.msg_uuid);
            // Setting name after the build overrides whatever name createMailBoxFull filled in.
            box.name = name;
            MailBox.saveOrUpdate(box, 0);
            QdOneMsg.deleteMsg(jid, 6);
            NotifierRegistry.getInstance().oneMsgNotifier.sendNotify(onemsg);

            // Goes through the shared UserRequester instance rather than the owner field.
            UserRequester.getInstance().loadBuddyList();

            if (listener != null) {
                listener.onResp(null);
            }
        } else if (resp.ret == 3) {
            OperBuddy.updateStatus(jid, null, 3);
            if (listener != null) {
                listener.onError(resp.ret);
            }
        } else {
            if (listener != null) {
                listener.onError(resp.ret);
            }
        }
    }

    @Override
    public void onError(Object err) {
        if (listener != null) {
            listener.onError(null);
        }
    }
}
