/*
 * Applies a confirmed group rename locally. On ret 0 it writes the new name to GroupInfo and the
 * group's mailbox, saves a type 1012 system message naming the renamer and the new name, points
 * the mailbox at that message, answers the caller, and publishes the message on the group-message
 * notifier. A non-zero ret, a request error or a timeout gives onError(null) and changes nothing.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.GroupInfo;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.entity.SaveRet;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.protocol.model.GroupUpdateResp;

import org.json.JSONException;
import org.json.JSONObject;

import qd.protocol.messages.qd_mailer;

class GroupRenameCallback extends RequestCallback {
  final GroupMessageEngine manager;
  final ResultCallback callback;
  final long groupId;
  final String groupName;

  GroupRenameCallback(GroupMessageEngine manager, long rid, ResultCallback callback, long groupId, String groupName) {
    super(rid);
    this.manager = manager;
    this.callback = callback;
    this.groupId = groupId;
    this.groupName = groupName;
  }

  public void onTimeout() {
    if(this.callback != null) {
      this.callback.onError(null);
    }

  }

  public void onResp(Object o) {
    GroupUpdateResp resp = new GroupUpdateResp((qd_mailer)o);
    if(resp.ret.intValue() == 0) {
      // Names are updated only after the server accepts, so a failed rename leaves the old name in
      // place.
      GroupInfo.updateGname(this.groupId, this.groupName);
      MailBox.updateGname(this.groupId, this.groupName);
      JSONObject content = new JSONObject();

      try {
        content.put("group_name", this.groupName);
        content.put("jid", CurrentUser.getUser().jid);
        content.put("nickname", CurrentUser.getUserInfo().nickname);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      long now = System.currentTimeMillis() / 1000L;
      QdGroupMsg msg = MessageHelper.buildGroupMsg(1012, this.groupId, now, content.toString(), true, CurrentUser.getUser().jid, 1, now, 0, null);
      // The save must precede the mailbox entry, which stores ret.rowid and the message uuid.
      SaveRet ret = QdGroupMsg.save(msg);
      MailBox mailBox = MessageHelper.createMailBoxFull(String.valueOf(this.groupId), 1, null, now, MessageHelper.getGroupMsgDigest(msg), ret.rowid, 1012, CurrentUser.getUser().jid, null, 1, msg.msg_uuid);
      MailBox.saveOrUpdate(mailBox, 0);
      if(this.callback != null) {
        this.callback.onResp(null);
      }

      // Listeners hear of the message after the caller's onResp, even when the callback is null.
      NotifierRegistry.getInstance().groupMsgNotifier.sendNotify(msg);
    } else if(this.callback != null) {
      this.callback.onError(null);
    }

  }

  public void onError(Object o) {
    if(this.callback != null) {
      this.callback.onError(null);
    }

  }
}
