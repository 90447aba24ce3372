package com.lorvelix.group;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.BaseRequest;

class SyncThreadCallback implements RequestListener2 {
    final GroupRequester engine;
    final ResultCallback  listener;
    SyncThreadCallback(GroupRequester engine, ResultCallback  listener) {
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
