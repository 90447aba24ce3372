package com.lorvelix.group;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.utils.LogUtil;

class LoginCallback2 implements RequestListener2 {
    final RegEngine engine;
    final ResultCallback    listener;
    LoginCallback2(RegEngine engine, ResultCallback    listener) {
        this.engine = engine;
        this.listener = listener;
    }

    @Override
    public void onRequestError(BaseRequest req) {
        LogUtil.verbose(RegEngine.TAG, req.getErrorMsg());
        if (listener != null) {
            listener.onError(req.getErrorMsg());
        }
    }

    @Override
    public void onRequestDone(BaseRequest req) {
        LogUtil.verbose(RegEngine.TAG, req.getJsonData().toString());
        if (listener != null) {
            listener.onResp(req.getJsonData());
        }
    }
}
