/*
 * Handles the reply to a user-relatedness query. On ret 0 the whole decoded GetUserRelatednessResp
 * goes to the listener. A non-zero ret, a timeout or a transport error each reach the listener as
 * an error with null.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.protocol.model.GetUserRelatednessResp;

import qd.protocol.messages.qd_mailer;

class RelatednessCallback extends RequestCallback {
    final UserRequester owner;
    final ResultCallback listener;

    RelatednessCallback(UserRequester owner, long timer, ResultCallback listener) {
        super(timer);

        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onTimeout() {
        if (listener != null) {
            listener.onError(null);
        }
    }

    @Override
    public void onResp(Object msg) {
        GetUserRelatednessResp resp = new GetUserRelatednessResp((qd_mailer) msg);
        if (resp.ret == 0) {
            if (listener != null) {
                listener.onResp(resp);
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
