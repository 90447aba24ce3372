/*
 * Singleton client whose constructor leaves executor null, so execute wraps requests in
 * SyncRequestTask.
 */
package com.lorvelix.network.http;

public class SimpleHttpClient extends BaseHttpClient {

    private static SimpleHttpClient instance;

    private SimpleHttpClient() {
    }

    public static synchronized SimpleHttpClient getInstance() {
        if(instance==null){
            instance = new SimpleHttpClient();
        }
        return instance;
    }
}
