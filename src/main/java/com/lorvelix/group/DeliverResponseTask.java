/*
 * Runnable that MainThreadResultCallback posts to hand a finished request's response data to its
 * listener.
 */
package com.lorvelix.group;

import com.lorvelix.network.http.data.BaseRequest;

class DeliverResponseTask implements Runnable {

    final ServerRequestManager.MainThreadResultCallback parent;

    final BaseRequest response;

    DeliverResponseTask(ServerRequestManager.MainThreadResultCallback parent, BaseRequest response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        // The listener is read when the task runs; with a null listener the response is dropped.
        if (parent.listener != null)
            parent.listener.onResp(response.getResponseData());
    }
}
