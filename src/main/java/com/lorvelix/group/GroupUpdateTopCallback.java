/*
 * Handles the reply to an update sent through the group engine. On ret 0 it logs and answers
 * onResp(null) without changing any local state. Any other ret, a timeout or a transport error
 * answers onError(null).
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.protocol.model.GroupUpdateResp;
import com.lorvelix.utils.LogUtil;

import qd.protocol.messages.qd_mailer;

class GroupUpdateTopCallback extends RequestCallback {
    final GroupMessageEngine service;
    final ResultCallback callback;
    
    GroupUpdateTopCallback(GroupMessageEngine service, long timeoutMillis, 
            ResultCallback callback) {
        super(timeoutMillis);
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onTimeout() {
        if (null != callback) {
            callback.onError(null);
        }
    }

    @Override
    public void onResp(Object obj) {
        GroupUpdateResp resp = new GroupUpdateResp((qd_mailer) obj);
        // Success changes nothing local, so only the caller learns that the update took effect.
        if (0 == resp.ret) {
            LogUtil.verbose(GroupMessageEngine.TAG, "update top succ.");
            if (null != callback) {
                callback.onResp(null);
            }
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
