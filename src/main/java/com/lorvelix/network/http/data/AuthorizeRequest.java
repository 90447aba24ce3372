/*
 * Builds a GET to the auth server's intra/authorize path carrying client_id and redirect_uri as
 * query parameters, registers the app credentials and the caller's listener, and submits itself to
 * the shared SimpleHttpClient.
 */
package com.lorvelix.network.http.data;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.qdapp.ServerUrls;

import java.util.LinkedHashMap;

public class AuthorizeRequest extends BaseRequest {

    public AuthorizeRequest() {
        setRequestUrl(ServerUrls.getAuthUrl());

        setIsComponentRequest(true);
    }

    public void authorizeApp(String client_id, String secret_key, String redirect_url, RequestListener2 listener) {
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setRequestUrlPrefix("intra/authorize");
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        hashMap.put("client_id", client_id);
        hashMap.put("redirect_uri", redirect_url);
        setRequestParams(hashMap);

        // The secret key is not put in the params; it travels only through setAppConfig alongside
        // client_id.
        setAppConfig(client_id, secret_key);
        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(this);
    }
}
