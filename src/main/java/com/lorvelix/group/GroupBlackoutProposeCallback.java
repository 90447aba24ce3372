/*
 * Turns the server's answer to proposing a group blackout into a ResultCallback result. The reply
 * is read as a qd_mailer; ret 0 gives onResp(null), and any other ret or a request error gives
 * onError(null). A timeout reports nothing to the callback, and null callbacks are skipped.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.protocol.model.GroupProposeBlackoutResp;

import qd.protocol.messages.qd_mailer;

class GroupBlackoutProposeCallback extends RequestCallback {
  final GroupMessageEngine manager;
  final ResultCallback callback;

  GroupBlackoutProposeCallback(GroupMessageEngine manager, long rid, ResultCallback callback) {
    super(rid);
    this.manager = manager;
    this.callback = callback;
  }

  public void onTimeout() {
  }

  public void onResp(Object o) {
    GroupProposeBlackoutResp resp = new GroupProposeBlackoutResp((qd_mailer)o);
    if(resp.ret.intValue() == 0) {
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
