/*
 * Passes the outcome of a friend-status HTTP request on to a ResultCallback. Both outcomes forward
 * getJsonData, so on error the listener receives the same kind of value as on success, not an
 * error message.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.BaseRequest;

class StatusCallback implements RequestListener2 {
    final StatusManager owner;
    final ResultCallback listener;

    StatusCallback(StatusManager owner, ResultCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onRequestError(BaseRequest request) {
        if (listener != null) {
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
