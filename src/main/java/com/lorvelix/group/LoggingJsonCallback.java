package com.lorvelix.group;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LoggingJsonCallback implements RequestListener2 {
    final RegEngine engine;
    final ResultCallback  listener;
    LoggingJsonCallback(RegEngine engine, ResultCallback  listener) {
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
        LogUtil.verbose(RegEngine.TAG, req.getResponseData());
        JSONObject obj = null;
        try {
            obj = new JSONObject(req.getResponseData());
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(req.getErrorMsg());
            }
            return;
        }
        if (listener != null) {
            listener.onResp(obj);
        }
    }
}
