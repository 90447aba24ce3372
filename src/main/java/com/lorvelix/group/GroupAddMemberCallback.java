/*
 * Handles the server's reply to adding members to a group. On ret 0 it builds a local group
 * message of type 1006, whose JSON names the current user as inviter and lists the added members.
 * It saves that message, updates the group's mailbox entry with its digest, asks for the group
 * again, gives the member array to the caller and notifies listeners. A non-zero ret reaches the
 * caller as that code, a timeout as null and a transport error as -1.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.entity.SaveRet;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.model.GroupAddMemberResp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qd.protocol.messages.qd_mailer;

class GroupAddMemberCallback extends RequestCallback {
    final GroupMessageEngine service;
    final ResultCallback callback;
    final JSONArray members;
    final long groupId;

    GroupAddMemberCallback(GroupMessageEngine service, long timeoutMillis, 
            ResultCallback callback, JSONArray members, long groupId) {
        super(timeoutMillis);
        this.service = service;
        this.callback = callback;
        this.members = members;
        this.groupId = groupId;
    }

    @Override
    public void onTimeout() {
        if (null != callback) {
            callback.onError(null);
        }
    }

    @Override
    public void onResp(Object obj) {
        GroupAddMemberResp resp = new GroupAddMemberResp((qd_mailer) obj);
        if (0 == resp.ret) {
            // The message and mailbox times are Unix seconds.
            long currentSeconds = System.currentTimeMillis() / 1000;
            JSONObject json = new JSONObject();
            try {
                JSONObject inviter = new JSONObject();
                inviter.put("jid", CurrentUser.getUser().jid);
                inviter.put("nickname", CurrentUser.getUserInfo().nickname);
                json.putOpt("inviter", inviter);
                // putOpt skips a null value, so a null members array leaves the key out of the
                // body.
                json.putOpt("members", members);
            } catch (JSONException e) {
                // A JSON failure is only printed, and the message is still built from the keys
                // that were added.
                e.printStackTrace();
            }
            QdGroupMsg msg = MessageHelper.buildGroupMsg(1006,
                    groupId,
                    currentSeconds,
                    json.toString(),
                    true, CurrentUser.getUser().jid, 1, currentSeconds, 0, null);

            // The saved row id ties the mailbox entry to this message.
            SaveRet result = QdGroupMsg.save(msg);
            String digest = MessageHelper.getGroupMsgDigest(msg);
            MailBox mb = MessageHelper.createMailBoxFull(String.valueOf(groupId),
                    1, null,
                    currentSeconds,
                    digest,
                    result.rowid,
                    1006,
                    CurrentUser.getUser().jid, null, 1, msg.msg_uuid);
            MailBox.saveOrUpdate(mb, 0);
            // The group is requested again so local data reflects the new members. No callback is
            // passed for that fetch.
            service.fetchGroup(groupId, null);
            if (null != callback) {
                callback.onResp(members);
            }

            // Listeners receive the saved message after the caller's callback has run.
            NotifierRegistry.getInstance().notifier262.sendNotify(msg);
        } else {
            if (null != callback) {
                callback.onError(resp.ret);
            }
        }
    }

    @Override
    public void onError(Object obj) {
        if (null != callback) {
            callback.onError(-1);
        }
    }
}
