/*
 * Posts a cp operation to the IM server's im/cp path, with the protocol version parameter added
 * and the RC4 flag set under the default protocol key. The JSON body always has ujid, op, area and
 * type. ojid and cont are included only when non-null, and cont is embedded as its string form
 * rather than as a nested object.
 */
package com.lorvelix.network.http.data;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.qdapp.ServerUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatCpRequest extends BaseRequest{

    public ChatCpRequest() {
        setRequestUrl(ServerUrls.getImUrl());
    }


    public void sendCp(String ujid, String ojid, int area, int type, JSONObject cont, RequestListener2 listener){
        setRequestMethod(HttpRequest.RequestMethod.HTTP_POST);
        setIsAddProtocolVersionParam(true);
        setRequestUrlPrefix("im/cp");
        setIsRc4(true);
        setRc4Key(Protocol.getDefaultKey());
        JSONObject obj= new JSONObject();
        try {
            obj.put("ujid",ujid);
            obj.put("op","cp");
            if(ojid!=null)obj.put("ojid",ojid);
            obj.put("area",area);
            obj.put("type",type);
            if(cont!=null)obj.put("cont",cont.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestBody(obj.toString());
        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(this);
    }
}
