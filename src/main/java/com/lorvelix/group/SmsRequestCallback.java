package com.lorvelix.group;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.BaseRequest;

class SmsRequestCallback implements RequestListener2 {
    final RegEngine engine;
    final ResultCallback    listener;
    SmsRequestCallback(RegEngine engine, ResultCallback    listener) {
        this.engine = engine;
        this.listener = listener;
    }

    @Override
    public void onRequestError(BaseRequest req) {
        if (listener != null) {
            listener.onError(req.getErrorMsg());
        }
    }

    @Override
    public void onRequestDone(BaseRequest req) {
        if (listener != null) {
            listener.onResp(req.getJsonData());
        }
    }
}
