/*
 * Runnable that MainThreadResultCallback posts to hand a failed request's error message to its
 * listener.
 */
package com.lorvelix.group;

import com.lorvelix.network.http.data.BaseRequest;

class DeliverErrorTask implements Runnable {

    final ServerRequestManager.MainThreadResultCallback parent;

    final BaseRequest response;

    DeliverErrorTask(ServerRequestManager.MainThreadResultCallback parent, BaseRequest response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        // The listener is read when the task runs, and a null listener makes the task do nothing.
        if (parent.listener != null)
            parent.listener.onError(response.getErrorMsg());
    }
}
