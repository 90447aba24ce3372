/*
 * Handles the server's reply to a purchase certification sent through the request queue, and turns
 * it into a ResultCallback call.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.protocol.model.PayCertifyResp;

import qd.protocol.messages.qd_mailer;

/**
 * 支付认证
 */
class PayCertifyCallback extends RequestCallback {

    final PayManager payManager;

    final ResultCallback listener;

    PayCertifyCallback(PayManager parent, long seriId, ResultCallback cb) {
        super(seriId);
        payManager = parent;
        listener = cb;
    }

    @Override
    public void onResp(Object obj) {
        // The reply object must be a qd_mailer; any other type fails this cast.
        PayCertifyResp resp = new PayCertifyResp((qd_mailer)obj);
        // Only result 0 counts as success; any other result, like a request error or a timeout,
        // reaches the caller as onError(null), so the three cannot be told apart.
        if (resp.result == 0) {
            //认证成功
            if (listener != null) {
                listener.onResp(resp);
            }
        } else {
            // 认证失败
            if (listener != null) {
                listener.onError(null);
            }
        }
    }

    @Override
    public void onError(Object obj) {
        if (listener != null) {
            listener.onError(null);
        }
    }

    @Override
    public void onTimeout() {
        if (listener != null) {
            listener.onError(null);
        }
    }


}
