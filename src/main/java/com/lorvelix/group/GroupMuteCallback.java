/*
 * Reports the result of a group mute-setting update. The qd_mailer reply is read as
 * GroupUpdateResp; ret 0 logs success under the engine's TAG and gives onResp(null). A non-zero
 * ret, a request error or a timeout gives onError(null). No local state is changed, and null
 * callbacks are skipped.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.protocol.model.GroupUpdateResp;
import com.lorvelix.utils.LogUtil;

import qd.protocol.messages.qd_mailer;

class GroupMuteCallback extends RequestCallback {
  final GroupMessageEngine manager;
  final ResultCallback callback;

  GroupMuteCallback(GroupMessageEngine manager, long rid, ResultCallback callback) {
    super(rid);
    this.manager = manager;
    this.callback = callback;
  }

  public void onTimeout() {
    if(this.callback != null) {
      this.callback.onError(null);
    }

  }

  public void onResp(Object o) {
    GroupUpdateResp resp = new GroupUpdateResp((qd_mailer)o);
    if(resp.ret.intValue() == 0) {
      LogUtil.verbose(GroupMessageEngine.TAG, "update mute succ.");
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
