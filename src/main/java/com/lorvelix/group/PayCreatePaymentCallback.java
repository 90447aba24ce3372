/*
 * Turns the server's reply to a third-party payment creation request into a ResultCallback call,
 * and passes the parsed PayCreatePaymentResp on success.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.protocol.model.PayCreatePaymentResp;

import qd.protocol.messages.qd_mailer;

/**
 * 创建支付请求
 */
class PayCreatePaymentCallback extends RequestCallback {

    final PayManager payManager;

    final ResultCallback listener;

    PayCreatePaymentCallback(PayManager parent, long seriId, ResultCallback cb) {
        super(seriId);
        payManager = parent;
        listener = cb;
    }

    @Override
    public void onResp(Object obj) {
        // Assumes the queue delivers a qd_mailer; another type throws ClassCastException.
        PayCreatePaymentResp resp = new PayCreatePaymentResp((qd_mailer)obj);
        // Success needs result to be exactly 0; a nonzero result, a request error and a timeout
        // all end in onError(null) with no detail.
        if (resp.result == 0) {
            //创建成功
            if (listener != null) {
                listener.onResp(resp);
            }
        } else {
            // 创建失败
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
