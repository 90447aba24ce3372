/*
 * Keeps one process-wide list of pending request callbacks keyed by seriId, with every access
 * holding the object's lock. RequestQueue adds a callback when it queues a request that expects a
 * reply, and takes it back out by seriId when that request times out.
 */
package com.lorvelix.connection;

import com.lorvelix.callback.RequestCallback;

import java.util.LinkedList;

public class CallbackQueue {

    /**
     * Created lazily by getInstance while holding the class lock.
     */
    private static CallbackQueue instance;

    private LinkedList<RequestCallback> callbacks;
    private CallbackQueue() {
        callbacks = new LinkedList<RequestCallback>();
    }

    public static CallbackQueue getInstance() {
        synchronized (CallbackQueue.class) {
            if (instance == null) {
                instance = new CallbackQueue();
            }
            return instance;
        }
    }

    public synchronized void add(RequestCallback callback) {
        // Null callbacks are dropped. If a callback with the same seriId is already held, the new
        // one is ignored, so the first callback registered for an id wins.
        if (callback == null) return;
        boolean found = false;
        if (callbacks.size() > 0) {
            for (int i = 0; i < callbacks.size(); i++) {
                RequestCallback c = callbacks.get(i);
                if (c.seriId == callback.seriId) {
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            callbacks.add(callback);
        }
    }

    /**
     * Returns null when no callback has this seriId. Otherwise it removes the match, so a second
     * lookup for the same id returns null.
     */
    public synchronized RequestCallback removeBySeriId(long seriId) {
        for (int i = 0; i < callbacks.size(); i++) {
            RequestCallback callback = callbacks.get(i);
            if (seriId == callback.seriId) {
                callback = callbacks.remove(i);
                return callback;
            }
        }
        return null;
    }

}
