/*
 * Handles the reply that lists disliked users. The users in the reply are written to the local
 * black-user table, and then, on ret 0, the listener receives them converted to BlackUserInfo
 * objects; otherwise it gets an error with null.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.BlackUserInfo;
import com.lorvelix.protocol.model.GetDislikesResp;

import qd.protocol.messages.qd_mailer;

class GetDislikesCallback extends RequestCallback {
    final UserRequester owner;
    final ResultCallback listener;


    GetDislikesCallback(UserRequester owner, long timer, ResultCallback listener) {
        super(timer);

        this.owner = owner;
        this.listener = listener;
    }


    @Override
    public void onTimeout() {
        //do nothing
    }

    @Override
    public void onResp(Object msg) {
        GetDislikesResp resp = new GetDislikesResp((qd_mailer) msg);
        // This write happens before ret is checked, so it runs for every reply, whatever its code.
        BlackUserInfo.saveOrUpdateQdBlackUserInfoArray(resp.users);

        if (resp.ret == 0) {
            if (listener != null) {
                listener.onResp(BlackUserInfo.convertQdBlackUserInfoArrayToBlackUserInfoArray(resp.users));
            }
        } else {
            if (listener != null) {
                listener.onError(null);
            }
        }

    }

    @Override
    public void onError(Object err) {
        if (listener != null) {
            listener.onError(null);
        }
    }
}
