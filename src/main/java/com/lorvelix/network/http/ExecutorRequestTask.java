/*
 * Job that is tied to the thread pool handed in by BaseHttpClient and whose run step calls the
 * wrapped request's own run method.
 */
package com.lorvelix.network.http;

import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.threading.Job;
import com.lorvelix.threading.ThreadPool;

class ExecutorRequestTask extends Job {
    final BaseHttpClient client;
    final BaseRequest request;

   ExecutorRequestTask(BaseHttpClient client, ThreadPool pool, BaseRequest request) {
        // Passing the pool to Job's constructor is the only difference from SyncRequestTask.
        super(pool);
        this.client = client;
        this.request = request;
    }

    @Override
    protected void run() {
        request.run();
    }
}
