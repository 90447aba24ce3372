package com.lorvelix.group;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

class VoucherCallback implements RequestListener2 {
    final RegEngine engine;
    final ResultCallback    listener;
    VoucherCallback(RegEngine engine, ResultCallback    listener) {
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
        JSONObject obj;
        try {
            obj = new JSONObject(req.getResponseData());
            engine.voucher = obj.optString("voucher");
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(req.getErrorMsg());
            }
            return;
        }
        if (listener != null) {
            listener.onResp(req);
        }
    }
}
