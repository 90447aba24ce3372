/*
 * Job built without a thread pool whose run step calls the wrapped request's run method;
 * BaseHttpClient uses it when executor is null.
 */
package com.lorvelix.network.http;

import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.threading.Job;

class SyncRequestTask extends Job {
    final BaseHttpClient client;
    final BaseRequest request;

    SyncRequestTask(BaseHttpClient client,  BaseRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    protected void run() {
        request.run();
    }
}
