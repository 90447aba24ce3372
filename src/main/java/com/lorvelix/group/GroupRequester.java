/*
 * A lazily created singleton that forwards three chat background operations: fetch, publish and
 * delete. Each builds a new ChatBgRequest and passes it a wrapper around the caller's callback.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.ChatBgRequest;

public class GroupRequester {
    private static final String TAG = GroupRequester.class.getSimpleName();

    private static GroupRequester instance;

    /**
     * synchronized makes the null check and the creation one step, so concurrent first callers
     * share one instance.
     */
    public synchronized static GroupRequester getInstance() {
        if (null == instance) {
            instance = new GroupRequester();
        }

        return instance;
    }

    private GroupRequester() {

    }

    public void fetchGroup(String imageUrl, boolean useCache, ResultCallback callback) {
        // Every call uses a fresh request object, so calls do not share request state.
        ChatBgRequest req = new ChatBgRequest();
        ChatBgCallback resultCallback = new ChatBgCallback(this, callback);
        req.fetchBg(imageUrl, useCache, resultCallback);
    }

    public void fetchGroupByKey(String key, boolean needNew, String data, ResultCallback callback) {
        ChatBgRequest req = new ChatBgRequest();
        SyncThreadCallback resultCallback = new SyncThreadCallback(this, callback);
        req.publishBg(key, needNew, data, resultCallback);
    }

    public void refreshGroup(String ptoKey, boolean needNew, ResultCallback callback) {
        ChatBgRequest req = new ChatBgRequest();
        ResponseForwarder resultCallback = new ResponseForwarder(this, callback);
        req.deleteBg(ptoKey, needNew, resultCallback);
    }
}
