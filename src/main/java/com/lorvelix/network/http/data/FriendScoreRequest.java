/*
 * Fetches the friend score list. The constructor marks the request as a component request and
 * points it at the members base URL. getFriendScores then sends a GET to "api/score/?friends". The
 * reply is wrapped in a CommonNetWorkListener, which is given FriendScoreResult and String to
 * match the callback's type parameters.
 */
package com.lorvelix.network.http.data;

import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.request.HttpRequest.RequestMethod;
import com.lorvelix.network.http.data.result.FriendScoreResult;
import com.lorvelix.qdapp.ServerUrls;

public class FriendScoreRequest extends BaseRequest {

    public FriendScoreRequest() {
        super();
        setIsComponentRequest(true);
        setRequestUrl(ServerUrls.getMembersUrl());
    }

    /**
     * 业务-获取好友积分榜
     */
    public void getFriendScores(NetCallback<FriendScoreResult, String> callback) {
        // The "friends" query is part of the fixed path prefix rather than supplied through
        // setRequestParams.
        setRequestUrlPrefix("api/score/?friends");
        setRequestMethod(RequestMethod.HTTP_GET);

        setOnNetworkListener(new CommonNetWorkListener(callback, FriendScoreResult.class, String.class));
        SimpleHttpClient.getInstance().execute(FriendScoreRequest.this);
    }


}
