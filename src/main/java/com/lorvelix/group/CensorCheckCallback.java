/*
 * Turns the keyword-check reply into a three-way result for the caller's listener. A failed
 * request goes to onError with the request's message, a reply flagged as censored goes to
 * onCancel, and any other reply goes to onResp with the JSON body.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.BaseRequest;

import org.json.JSONObject;

class CensorCheckCallback implements RequestListener2 {
    final CensorManager outer;

    final ResultCallback listener;

    CensorCheckCallback(CensorManager manager, ResultCallback listener) {
        this.outer = manager;
        this.listener = listener;
    }

    @Override
    public void onRequestError(BaseRequest request) {
        if (listener != null) {
            listener.onError(request.getErrorMsg());
        }
    }

    @Override
    public void onRequestDone(BaseRequest request) {
        JSONObject data = request.getJsonData();
        // Only the exact string "1" counts as censored; a missing field or any other value passes.
        if ("1".equals(data.optString("censor"))) {
            if (listener != null) {
                listener.onCancel();
            }
        } else {
            if (listener != null) {
                listener.onResp(data);
            }
        }
    }
}
