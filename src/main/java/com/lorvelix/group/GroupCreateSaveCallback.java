/*
 * Runs after the newly created group has been fetched. It records a local system message of type
 * 1006 announcing the creation, with the current user as inviter and the invited members, creates
 * the group's mailbox entry pointing at that message, and then reports the gid to the original
 * caller. A fetch error gives onError(null), and a cancel is ignored.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.entity.SaveRet;
import com.lorvelix.message.MessageHelper;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.model.GroupCreateResp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GroupCreateSaveCallback implements ResultCallback {
  final GroupCreateCallback parent;
  final GroupCreateResp resp;

  GroupCreateSaveCallback(GroupCreateCallback parent, GroupCreateResp resp) {
    this.parent = parent;
    this.resp = resp;
  }

  public void onResp(Object o) {
    // The time is in seconds, not milliseconds: 5250 ms becomes 5 after integer division. The same
    // value serves as both the message time and the mailbox time.
    long now = System.currentTimeMillis() / 1000L;
    JSONObject content = new JSONObject();

    try {
      JSONObject inviter = new JSONObject();
      inviter.put("jid", CurrentUser.getUser().jid);
      inviter.put("nickname", CurrentUser.getUserInfo().nickname);
      content.putOpt("inviter", inviter);
      JSONArray memberArray = new JSONArray();

      for(int i = 0; i < this.parent.members.size(); ++i) {
        UserInfo info = (UserInfo)this.parent.members.get(i);
        JSONObject member = new JSONObject();
        member.put("jid", info.jid);
        member.put("nickname", info.nickname);
        memberArray.put(member);
      }

      content.putOpt("members", memberArray);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    this.parent.manager.setDisplayNick(this.resp.gid, true);
    QdGroupMsg msg = MessageHelper.buildGroupMsg(1006, this.resp.gid, now, content.toString(), true, CurrentUser.getUser().jid, 1, now, 0, null);
    SaveRet ret = QdGroupMsg.save(msg);
    // ret.rowid links the mailbox entry to the message row just saved, so the save must come
    // first.
    MailBox mailBox = MessageHelper.createMailBoxFull(String.valueOf(this.resp.gid), 1, null, now, MessageHelper.getGroupMsgDigest(msg), ret.rowid, 1006, CurrentUser.getUser().jid, null, 1, msg.msg_uuid);
    MailBox.saveOrUpdate(mailBox, 0);
    if(this.parent.callback != null) {
      this.parent.callback.onResp(this.resp.gid);
    }
  }

  public void onError(Object o) {
    if(this.parent.callback != null) {
      this.parent.callback.onError(null);
    }

  }

  public void onCancel() {
  }
}
