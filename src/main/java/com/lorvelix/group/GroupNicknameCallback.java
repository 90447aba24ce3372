/*
 * Reports the result of changing the current user's nickname within a group. The reply is read as
 * GroupMemberUpdateResp; ret 0 gives onResp(null), while a non-zero ret, a request error or a
 * timeout gives onError(null). The caller supplies both nicknames when the request is sent, and no
 * local record is changed here.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.protocol.model.GroupMemberUpdateResp;

import org.json.JSONException;
import org.json.JSONObject;

import qd.protocol.messages.qd_mailer;

class GroupNicknameCallback extends RequestCallback {
  final GroupMessageEngine manager;
  final ResultCallback callback;
  final String newNickname;
  final String oldNickname;

  GroupNicknameCallback(GroupMessageEngine manager, long rid, ResultCallback callback, String newNickname, String oldNickname) {
    super(rid);
    this.manager = manager;
    this.callback = callback;
    this.newNickname = newNickname;
    this.oldNickname = oldNickname;
  }

  public void onTimeout() {
    if(this.callback != null) {
      this.callback.onError(null);
    }

  }

  public void onResp(Object o) {
    GroupMemberUpdateResp resp = new GroupMemberUpdateResp((qd_mailer)o);
    if(resp.ret.intValue() == 0) {
      JSONObject content = new JSONObject();

      try {
        // The JSON holds the new and old group nicknames with the user's jid and own nickname; a
        // JSONException is only printed.
        content.put("group_nickname_new", this.newNickname);
        content.put("jid", CurrentUser.getUser().jid);
        content.put("group_nickname_old", this.oldNickname);
        content.put("self_nickname", CurrentUser.getUserInfo().nickname);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      if(this.callback != null) {
        this.callback.onResp(null);
      }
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
