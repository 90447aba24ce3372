/*
 * Sends a message publish to all fans. The constructor points the request at the module server.
 * publishAllFans sets the path, the PUT method and a Gson JSON body, attaches a listener that
 * relays the reply to the given callback, and then hands the request to the shared HTTP client.
 */
package com.lorvelix.components.vip.model.net;

import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.vip.model.VipPublishData;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.utils.LogUtil;
import com.google.gson.Gson;

public class VipRequestData extends BaseRequest {


    private static final String TAG = VipRequestData.class.getSimpleName();

    private static final String URL_PREFIX_NAME = "api/red/";

    public VipRequestData() {
        this.setIsComponentRequest(true);
        setRequestUrl(ServerUrls.getModUrl());
    }

    public void publishAllFans(VipPublishData data, NetCallback<Void, String> callback){
        // Each call overwrites the path, method, body and listener on this object, so one instance
        // describes one request at a time.
        setRequestUrlPrefix(URL_PREFIX_NAME + "msg/?all");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_PUT);
        Gson gson = new Gson();
        String jsonBody = gson.toJson(data);
        // Logs the exact JSON that is sent, at verbose level.
        LogUtil.verbose(TAG, "publishVip-jsonBody : " + jsonBody);
        setRequestBody(jsonBody);
        setOnNetworkListener(new CommonNetWorkListener<Void, String>(callback, Void.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

}
