/*
 * Passes an HTTP request's outcome on to a ResultCallback. An error forwards the request's error
 * message, a completion forwards its JSON data, and a null listener turns both into no-ops.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.BaseRequest;

class BuddyApiCallback implements RequestListener2 {
    final BuddyApi owner;
    final ResultCallback listener;


    BuddyApiCallback(BuddyApi owner, ResultCallback r) {
        this.owner = owner;
        this.listener = r;
    }

    @Override
    public void onRequestError(BaseRequest request) {
        if (listener != null) {
            listener.onError(request.getErrorMsg());
        }
    }

    @Override
    public void onRequestDone(BaseRequest request) {
        if (listener != null) {
            listener.onResp(request.getJsonData());
        }
    }
}
