/*
 * Reports a client event to the IM server's im/d path as an RC4 POST with the protocol version
 * parameter, using positional keys v1 to v7.
 */
package com.lorvelix.network.http.data;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.qdapp.ServerUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientInfoRequest extends BaseRequest{


    /**
     * No constructor sets the URL, so it is set here on each call before the rest of the request.
     */
    public void reportClientInfo(int events, String transid, String ujid, String resuri, boolean result, RequestListener2 listener){
        setRequestUrl(ServerUrls.getImUrl());
        setRequestMethod(HttpRequest.RequestMethod.HTTP_POST);
        setIsAddProtocolVersionParam(true);
        setRequestUrlPrefix("im/d");
        setIsRc4(true);
        setRc4Key(Protocol.getDefaultKey());
        JSONObject obj = new JSONObject();
        try {
            obj.put("v1",ujid);
            obj.put("v2",events);
            if(transid!=null)obj.put("v3",transid);
            if(resuri!=null)obj.put("v4",resuri);
            obj.put("v5","android");
            obj.put("v6","android");
            // The boolean is sent as a number, 1 for true and 0 for false; v3 and v4 are left out
            // when their inputs are null.
            obj.put("v7",result?1:0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestBody(obj.toString());
        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(this);
    }
}
