/*
 * Fetches the status list for friends. The constructor marks this as a component request on the
 * members base URL. getFriendStatuses sends a GET to "api/status/?friends", and a
 * CommonNetWorkListener hands the reply to the callback typed as StatusResult or String.
 */
package com.lorvelix.network.http.data;

import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.request.HttpRequest.RequestMethod;
import com.lorvelix.network.http.data.result.StatusResult;
import com.lorvelix.qdapp.ServerUrls;

public class FriendStatusRequest2 extends BaseRequest {

    public FriendStatusRequest2() {
        super();
        setIsComponentRequest(true);
        setRequestUrl(ServerUrls.getMembersUrl());
    }

    /**
     * 业务-获取好友状态
     */
    public void getFriendStatuses(NetCallback<StatusResult, String> callback) {
        // As in FriendScoreRequest, the "friends" query is written into the prefix itself, so no
        // request params are set.
        setRequestUrlPrefix("api/status/?friends");
        setRequestMethod(RequestMethod.HTTP_GET);

        setOnNetworkListener(new CommonNetWorkListener(callback, StatusResult.class, String.class));
        SimpleHttpClient.getInstance().execute(FriendStatusRequest2.this);
    }


}
