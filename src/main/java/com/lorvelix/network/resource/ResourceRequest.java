/*
 * Builds and sends a GET for the resource list; results reach the caller's NetCallback, typed as
 * ResourceListResult and String.
 */
package com.lorvelix.network.resource;

import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.resource.data.ResourceListResult;
import com.lorvelix.qdapp.ServerUrls;

public class ResourceRequest extends BaseRequest {

    public ResourceRequest() {
        setIsComponentRequest(true);
        // Sets only the base URL; fetchResources appends path and query.
        setRequestUrl(ServerUrls.getModUrl());
    }

    /**
     * Sets path, method and listener on this object before handing it to the shared
     * SimpleHttpClient, so execute must come last.
     */
    public void fetchResources(NetCallback<ResourceListResult, String> callback) {
        setRequestUrlPrefix("api/app/v2/resource?filter&type=0");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, ResourceListResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }
}
