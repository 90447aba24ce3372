/*
 * A lazily created singleton with two ways to query friend statuses. One sends a
 * FriendStatusRequest with the caller's uid and status codes and routes the outcome through
 * StatusCallback. The other hands a typed UICallBack straight to FriendStatusRequest2.
 */
package com.lorvelix.group;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.network.http.data.FriendStatusRequest;
import com.lorvelix.network.http.data.FriendStatusRequest2;
import com.lorvelix.network.http.data.result.StatusResult;

public class StatusManager {
    private static StatusManager instance;

    /**
     * The check and the creation share the class lock, so concurrent first calls get the same
     * instance.
     */
    public static StatusManager getInstance() {
        synchronized (StatusManager.class) {
            if (instance == null) {
                instance = new StatusManager();
            }
            return instance;
        }
    }

    public void queryStatus(String uid, int[] status, ResultCallback listener) {
        new FriendStatusRequest().queryFriendStatus(uid, status, new StatusCallback(this, listener));
    }

    public void queryStatusWithCallback(UICallBack<StatusResult> callback){
        FriendStatusRequest2 friendStatusRequest2 = new FriendStatusRequest2();
        friendStatusRequest2.getFriendStatuses(callback);
    }
}
