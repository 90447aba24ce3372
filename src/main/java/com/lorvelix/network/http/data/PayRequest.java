/*
 * Sends a pay request to the IM server's im/pay path as an RC4 POST keyed with the default
 * protocol key and carrying the protocol version parameter.
 */
package com.lorvelix.network.http.data;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.qdapp.ServerUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequest extends BaseRequest{

    public PayRequest(){
        setRequestUrl(ServerUrls.getImUrl());
    }

    public void requestPay(String ujid, int pay_value,String country_code, RequestListener2 listener){
        setRequestMethod(HttpRequest.RequestMethod.HTTP_POST);
        setIsAddProtocolVersionParam(true);
        setRequestUrlPrefix("im/pay");
        setIsRc4(true);
        setRc4Key(Protocol.getDefaultKey());
        JSONObject obj= new JSONObject();
        try {
            obj.put("ujid",ujid);
            // pay_value is sent under op, not under a key of its own; e.g. 6 yields "op":6 beside
            // ujid and country_code.
            obj.put("op",pay_value);
            obj.put("country_code", country_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestBody(obj.toString());
        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(this);
    }
}
