/*
 * Base for HTTP clients that wraps a BaseRequest in a Job and starts it. The protected executor
 * chooses the path: a subclass that sets it gets pooled execution, and one that leaves it null
 * gets a Job built without a pool.
 */
package com.lorvelix.network.http;

import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.threading.Job;
import com.lorvelix.threading.ThreadPool;

public abstract class BaseHttpClient {
    private static final String TAG = BaseHttpClient.class.getSimpleName();

    // 线程池，默认情况下为空
    protected ThreadPool executor;

    /**
     * Both branches return the Job from start(), so callers get the same type back whichever path
     * is taken.
     */
    public Job execute(BaseRequest request){
        if(executor ==null)
            return new SyncRequestTask(this, request).start();
        else
            return new ExecutorRequestTask(this, executor, request).start();
    }
}
