/*
 * Queries friend status through the IM server's im/fn path as an RC4 POST with the protocol
 * version parameter; the body holds the user's ujid and an optional op list.
 */
package com.lorvelix.network.http.data;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.qdapp.ServerUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendStatusRequest extends BaseRequest {

    public FriendStatusRequest(){
        setRequestUrl(ServerUrls.getImUrl());
    }

    public void queryFriendStatus(String ujid,int[] ops,RequestListener2 listener){
        setRequestMethod(HttpRequest.RequestMethod.HTTP_POST);
        setIsAddProtocolVersionParam(true);
        setRequestUrlPrefix("im/fn");
        setIsRc4(true);
        setRc4Key(Protocol.getDefaultKey());
        JSONObject obj = new JSONObject();
        try {
            obj.put("ujid",ujid);
            // A null ops array omits op entirely, while an empty array sends "op":[]; e.g. {1,3}
            // becomes [1,3] in the same order.
            if(ops!=null){
                JSONArray opArray = new JSONArray();
                for(int op : ops) opArray.put(op);
                obj.put("op", opArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestBody(obj.toString());
        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(this);

    }
}
