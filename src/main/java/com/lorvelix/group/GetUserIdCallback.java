/*
 * Handles the reply to a user-id lookup by keys. On ret 0 the listener receives the reply's
 * key/value list converted to KeyValue objects; otherwise it gets an error with null, and a
 * timeout produces no call.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.entity.KeyValue;
import com.lorvelix.protocol.model.GetUserIdResp;

import java.util.List;

import qd.protocol.messages.qd_mailer;

class GetUserIdCallback extends RequestCallback {
    final UserRequester owner;
    final ResultCallback listener;
    final List keys;

    GetUserIdCallback(UserRequester owner, long timer, ResultCallback listener, List keys) {
        super(timer);

        this.owner = owner;
        this.listener = listener;
        this.keys = keys;
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onResp(Object msg) {
        GetUserIdResp resp = new GetUserIdResp((qd_mailer) msg);
        if (resp.ret == 0) {
            if (listener != null) {
                listener.onResp(KeyValue.convertQdKvArrayToKeyValueArray(resp.kvList));
            }
        } else {
            if (listener != null) {
                listener.onError(null);
            }
        }
        owner.getUserIds(keys, listener);
    }

    @Override
    public void onError(Object err) {
        if (listener != null) {
            listener.onError(null);
        }
    }
}
