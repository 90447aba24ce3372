/*
 * Handles the server's reply to removing one member from a group. On ret 0 it builds a local group
 * message of type 1007 that names the current user and the removed member, saves it, updates the
 * group's mailbox entry with its digest, answers the caller with onResp(null) and notifies
 * listeners with the message. Unlike the add path, it does not fetch the group again. A non-zero
 * ret, a timeout and a transport error all reach the caller as onError(null), so the caller cannot
 * tell them apart.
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
import com.lorvelix.protocol.model.GroupDelMemberResp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qd.protocol.messages.qd_mailer;

class GroupDelMemberCallback extends RequestCallback {
    final GroupMessageEngine service;
    final ResultCallback callback;
    final String jid;
    final String nickname;
    final long groupId;
    
    GroupDelMemberCallback(GroupMessageEngine service, long timeoutMillis,
            ResultCallback callback, String jid, String nickname, long groupId) {
        super(timeoutMillis);
        this.service = service;
        this.callback = callback;
        this.jid = jid;
        this.nickname = nickname;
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
        GroupDelMemberResp resp = new GroupDelMemberResp((qd_mailer) obj);
        
        if (0 == resp.ret) {
            // The message and mailbox times are Unix seconds.
            long currentSeconds = System.currentTimeMillis() / 1000;
            JSONObject json = new JSONObject();
            try {
                JSONObject inviter = new JSONObject();
                inviter.put("jid", CurrentUser.getUser().jid);
                inviter.put("nickname", CurrentUser.getUserInfo().nickname);
                // The inviter entry holds the current user, who performed the removal.
                json.putOpt("inviter", inviter);

                // The single removed member goes into a one-element array, so the body has the
                // same members shape as the add message.
                JSONArray members = new JSONArray();
                JSONObject member = new JSONObject();
                member.put("jid", jid);
                member.put("nickname", nickname);
                members.put(member);
                json.putOpt("members", members);
            } catch (JSONException e) {
                // A JSON failure is only printed, and the message is still saved with the keys
                // added before the failure.
                e.printStackTrace();
            }

            QdGroupMsg msg = MessageHelper.buildGroupMsg(1007, groupId,
                    currentSeconds, json.toString(), true, CurrentUser.getUser().jid, 1,
                    currentSeconds, 0, null);
            // The saved row id links the mailbox entry to this message.
            SaveRet result = QdGroupMsg.save(msg);
            String digest = MessageHelper.getGroupMsgDigest(msg);
            MailBox mb = MessageHelper.createMailBoxFull(String.valueOf(groupId),
                    1,
                    null, currentSeconds, digest,
                    result.rowid,
                    1007,
                    CurrentUser.getUser().jid, null, 1, msg.msg_uuid);
            MailBox.saveOrUpdate(mb, 0);

            if (null != callback) {
                callback.onResp(null);
            }

            // Listeners get the message only after the caller has been answered.
            NotifierRegistry.getInstance().notifier262.sendNotify(msg);
        } else {
            if (null != callback) {
                callback.onError(null);
            }
        }
    }

    @Override
    public void onError(Object obj) {
        if (null != callback) {
            callback.onError(null);
        }
    }
}
