/*
 * Adapts a RequestListener2 to a ResultCallback for the client-info request made by
 * LoginEngine.requestServerList. A finished request passes its JSON data to onResp, a failed one
 * passes its error message to onError, and a null callback drops both.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.BaseRequest;

class ServerListCallback implements RequestListener2 {
    final LoginEngine engine;
    final ResultCallback callback;

    ServerListCallback(LoginEngine engine, ResultCallback callback) {
        this.engine = engine;
        this.callback = callback;
    }

    @Override
    public void onRequestError(BaseRequest request) {
        if (callback != null) {
            callback.onError(request.getErrorMsg());
        }
    }

    @Override
    public void onRequestDone(BaseRequest request) {
        if (callback != null) {
            callback.onResp(request.getJsonData());
        }
    }
}
