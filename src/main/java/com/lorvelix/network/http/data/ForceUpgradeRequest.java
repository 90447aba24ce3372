/*
 * Asks the mod server at api/app/forceupgrade about a forced upgrade with a GET, handing the
 * outcome to the caller's NetCallback, which is typed ForceUpgradeResult and String.
 */
package com.lorvelix.network.http.data;

import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.data.result.ForceUpgradeResult;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.qdapp.ServerUrls;

import java.util.LinkedHashMap;

public class ForceUpgradeRequest extends BaseRequest {

    public ForceUpgradeRequest() {
        setIsComponentRequest(true);
        setRequestUrl(ServerUrls.getModUrl());
    }

    public void checkForceUpgrade(NetCallback<ForceUpgradeResult, String> callback) {
        setRequestUrlPrefix("api/app/forceupgrade");

        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // LinkedHashMap accepts a null value, so switch is present as a key with no value; how
        // that renders in the query is left to the base request.
        params.put("switch", null);
        setRequestParams(params);

        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);

        setOnNetworkListener(new CommonNetWorkListener<ForceUpgradeResult, String>(callback, ForceUpgradeResult.class,
                String.class));
        SimpleHttpClient.getInstance().execute(ForceUpgradeRequest.this);
    }

}
