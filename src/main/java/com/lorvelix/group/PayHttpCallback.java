/*
 * Relays the outcome of the HTTP payment request to a ResultCallback, and skips delivery when no
 * callback was given.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.BaseRequest;

/**
 * 发起支付请求
 */
class PayHttpCallback implements RequestListener2 {

    final PayManager payManager;

    final ResultCallback listener;

    PayHttpCallback(PayManager parent, ResultCallback cb) {
        payManager = parent;
        listener = cb;
    }

    @Override
    public void onRequestError(BaseRequest request) {
        if (listener != null) {
            // On error the JSON data is forwarded rather than an error message, so the caller
            // reads the same field on both paths.
            listener.onError(request.getJsonData());
        }
    }

    @Override
    public void onRequestDone(BaseRequest request) {
        if (listener != null) {
            listener.onResp(request.getJsonData());
        }
    }

}
