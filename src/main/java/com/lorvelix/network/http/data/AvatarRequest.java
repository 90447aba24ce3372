/*
 * Issues avatar-history and avatar-deletion calls against the members server. The constructor
 * marks the request as a component request; as a result, HttpRequest.buildUrl adds no pt/dt/av
 * query and BaseRequest.endRequest skips the result=ok check. Each method sets the path, the HTTP
 * method and a listener that adapts the callback, then hands this object to SimpleHttpClient.
 */
package com.lorvelix.network.http.data;

import com.lorvelix.components.common.network.BooleanNetWorkListener;
import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.data.result.HistoryAvatarsResult;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.qdapp.ServerUrls;

import java.util.LinkedHashMap;

public class AvatarRequest extends BaseRequest {

    public AvatarRequest() {
        setIsComponentRequest(true);
        setRequestUrl(ServerUrls.getMembersUrl());
    }

    public void fetchAvatarHistory(String jid, Integer avatarId, NetCallback<HistoryAvatarsResult, String> callback) {
        setRequestUrlPrefix("api/avatar/");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The "list" key is sent with a null value. LinkedHashMap keeps insertion order, so the
        // params reach the client as list, jid, then avatar_id when one is given.
        params.put("list",null);
        params.put("jid",jid);
        if(avatarId != null) params.put("avatar_id",String.valueOf(avatarId));
        setRequestParams(params);


        setOnNetworkListener(new CommonNetWorkListener(callback, HistoryAvatarsResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    public void deleteAvatar(Integer avatarId, NetCallback<Boolean, String> callback) {
        // The id is concatenated into the path prefix, so a null avatarId becomes the text "null".
        setRequestUrlPrefix("api/avatar/?avatar_id=" + avatarId);
        setRequestMethod(HttpRequest.RequestMethod.HTTP_DELETE);
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        SimpleHttpClient.getInstance().execute(this);
    }
}
