/*
 * Handles the reply to a group creation request. On ret 0 it does not answer yet: it fetches the
 * new group by gid and lets GroupCreateSaveCallback write the local records and report the gid. A
 * non-zero ret, a request error or a timeout gives onError(null).
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.protocol.model.GroupCreateResp;

import java.util.List;

import qd.protocol.messages.qd_mailer;

class GroupCreateCallback extends RequestCallback {
  final GroupMessageEngine manager;
  final ResultCallback callback;
  /**
   * Kept for GroupCreateSaveCallback, which reads each entry as a UserInfo.
   */
  final List members;

  GroupCreateCallback(GroupMessageEngine manager, long rid, ResultCallback callback, List members) {
    super(rid);
    this.manager = manager;
    this.callback = callback;
    this.members = members;
  }

  public void onTimeout() {
    if(this.callback != null) {
      this.callback.onError(null);
    }

  }

  public void onResp(Object o) {
    GroupCreateResp resp = new GroupCreateResp((qd_mailer)o);
    if(resp.ret.intValue() == 0) {
      this.manager.fetchGroup(resp.gid, new GroupCreateSaveCallback(this, resp));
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
