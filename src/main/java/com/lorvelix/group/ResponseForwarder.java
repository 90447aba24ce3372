/*
 * Bridges a NetCallback for GroupRequester to a ResultCallback. Success values are cast to Boolean
 * and failures to String before being passed on, and both are dropped when no callback was given.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.common.network.NetCallback;

class ResponseForwarder implements NetCallback {

    final GroupRequester owner;
    final ResultCallback callback;

    ResponseForwarder(GroupRequester owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailed(Object err) {
        // These casts mean the network layer must report failures as String and successes as
        // Boolean.
        String error = (String) err;
        deliverError(error);
    }

    @Override
    public void onSuccess(Object respObj) {
        Boolean resp = (Boolean) respObj;
        deliverResp(resp);
    }

    public void deliverResp(final Boolean resp) {
        if (callback != null) {
            callback.onResp(resp);
        }
    }

    public void deliverError(final String error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
