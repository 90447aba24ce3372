/*
 * Checks text against the audit server's api/censor/keywords/check path as a POST whose content
 * field goes through the body params map, not the query string.
 */
package com.lorvelix.network.http.data;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.qdapp.ServerUrls;

import java.util.LinkedHashMap;

public class KeywordCheckRequest extends BaseRequest{

    public KeywordCheckRequest(){
        setRequestUrl(ServerUrls.getAuditUrl());
    }

    public void checkKeywords(String keyword,RequestListener2 listener){
        setRequestMethod(HttpRequest.RequestMethod.HTTP_POST);
        setRequestUrlPrefix("api/censor/keywords/check");
        // Sets the NotAuthRequest flag to true, where GeocodeRequest sets it to false.
        setNotAuthRequest(true);
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("content",keyword);
        setRequestBodyParams(params);
        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(this);
    }
}
