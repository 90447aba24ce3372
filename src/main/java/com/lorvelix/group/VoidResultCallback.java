/*
 * Turns a NetCallback whose success carries no value into a ResultCallback reply. Success is
 * reported as true and failure as the error string, and nothing is sent when the callback is null.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.common.network.NetCallback;

class VoidResultCallback implements NetCallback {

    final SnapshotSender owner;
    final ResultCallback callback;

    VoidResultCallback(SnapshotSender owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailed(Object err) {
        String error = (String) err;
        deliverError(error);
    }

    @Override
    public void onSuccess(Object respObj) {
        Void resp = (Void) respObj;
        deliverResp(resp);
    }

    /**
     * The Void argument is ignored, so callers always receive Boolean true.
     */
    public void deliverResp(final Void resp) {
        if (callback != null) {
            callback.onResp(true);
        }
    }

    public void deliverError(final String error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
