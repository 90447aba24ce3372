/*
 * Singleton client whose constructor sets executor to the SecondaryThreadPool instance, so execute
 * takes the pooled ExecutorRequestTask path.
 */
package com.lorvelix.network.http;

import com.lorvelix.threading.SecondaryThreadPool;

public class PooledHttpClient extends BaseHttpClient{

    private static PooledHttpClient instance;

    private PooledHttpClient() {
        this.executor = SecondaryThreadPool.getInstance();
    }

    /**
     * Synchronized so concurrent first calls cannot each create a separate instance.
     */
    public static synchronized PooledHttpClient getInstance() {
        if(instance==null){
            instance = new PooledHttpClient();
        }
        return instance;
    }
}
