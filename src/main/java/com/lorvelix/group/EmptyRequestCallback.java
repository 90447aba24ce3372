/*
 * A RequestCallback registered under a request's serial id that ignores its response, error and
 * timeout, for requests whose outcome needs no handling.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;

class EmptyRequestCallback extends RequestCallback {
    final MessageManager parent;

    EmptyRequestCallback(MessageManager parent, long seriId) {
        super(seriId);
        this.parent = parent;
    }

    @Override
    public void onResp(Object result) {
        // empty
    }

    @Override
    public void onError(Object error) {

    }

    @Override
    public void onTimeout() {
    }
}
