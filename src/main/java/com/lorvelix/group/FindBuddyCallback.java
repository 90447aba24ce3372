/*
 * Adapts a request listener to a ResultCallback for the nearby-buddies lookup. On success the
 * response JSON is logged and parsed with Gson into a FindBuddyResp; on error the raw JSON data is
 * passed on.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.entity.FindBuddyResp;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.utils.LogUtil;
import com.google.gson.Gson;

class FindBuddyCallback implements RequestListener2 {

    final BuddyFinder owner;
    final ResultCallback callback;

    FindBuddyCallback(BuddyFinder owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onRequestError(BaseRequest r) {
        if (callback != null) {
            callback.onError(r.getJsonData());
        }
    }

    @Override
    public void onRequestDone(BaseRequest r) {
        // Logging and parsing happen before the null check, so the reply is decoded even when no
        // callback was given.
        String json = r.getJsonData().toString();
        LogUtil.verbose(BuddyFinder.TAG, json);
        FindBuddyResp resp = new Gson().fromJson(json, FindBuddyResp.class);
        if (callback != null) {
            callback.onResp(resp);
        }
    }
}
