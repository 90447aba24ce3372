/*
 * Publishes a user property object to "api/user/property" on the members server as a POST. The
 * UserProperty is turned into JSON with Gson, logged at verbose level, and set as the request
 * body. The reply goes through a CommonNetWorkListener typed as UserPropertyResult or String.
 */
package com.lorvelix.network.http.data;

import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.request.HttpRequest.RequestMethod;
import com.lorvelix.network.http.data.req.UserProperty;
import com.lorvelix.network.http.data.result.UserPropertyResult;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.utils.LogUtil;
import com.google.gson.Gson;

public class UserPropertyRequest extends BaseRequest {

    public UserPropertyRequest() {
        super();
        setIsComponentRequest(true);
        setRequestUrl(ServerUrls.getMembersUrl());
    }


    public void publishUserProperty(UserProperty property, NetCallback<UserPropertyResult, String> callback) {
        setRequestUrlPrefix("api/user/property");
        setRequestMethod(RequestMethod.HTTP_POST);

        // A fresh Gson instance uses default settings, so fields of the property that are null are
        // left out of the JSON.
        String jsonBody = new Gson().toJson(property);
        // TAG is not declared in this class, so it comes from the supertype.
        LogUtil.verbose(TAG, "publishStatus-jsonBody : " + jsonBody);
        setRequestBody(jsonBody);
        setOnNetworkListener(new CommonNetWorkListener(callback, UserPropertyResult.class, String.class));
        SimpleHttpClient.getInstance().execute(UserPropertyRequest.this);
    }


}
