/*
 * Adapts the HTTP request listener to ResultCallback: an error forwards the request's error
 * message, and success forwards its JSON data.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.BaseRequest;

/**
 * 二维码模板回调
 */
class FetchCallback implements RequestListener2 {

    final DataFetcher owner;

    final ResultCallback listener;

    FetchCallback(DataFetcher parent, ResultCallback cb) {
        owner = parent;
        listener = cb;
    }

    @Override
    public void onRequestError(final BaseRequest request) {
        // A null callback is allowed, and both outcomes are then dropped silently.
        if( listener != null ) {
            listener.onError(request.getErrorMsg());
        }
    }

    @Override
    public void onRequestDone(final BaseRequest request) {
        if(listener != null) {
            // The raw JSON is passed on unparsed.
            listener.onResp(request.getJsonData());
        }
    }

}
