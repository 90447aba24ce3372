/*
 * Abstract callback for a request that carries seriId and an optional rid, with separate handlers
 * for a response, an error and a timeout.
 */
package com.lorvelix.callback;

public abstract class RequestCallback {
    public long seriId;
    public long rid;

    /**
     * This constructor leaves rid at its default of 0.
     */
    public RequestCallback(long seriId){
        this.seriId = seriId;
    }
    public RequestCallback(long seriId, long rid){
        this.seriId = seriId;
        this.rid = rid;
    }

    public abstract void onResp(Object resp);
    public abstract void onError(Object errResp);
    public abstract void onTimeout();


}
