/*
 * Sends encrypted JSON POSTs to the IM server whose URL is set in the constructor. Both senders
 * follow the same order. First they set POST, the protocol-version parameter, the path prefix and
 * RC4 with Protocol.getDefaultKey(). Then they build a JSONObject, store its text as the body, and
 * pass this instance to SimpleHttpClient with the caller's RequestListener2. submitOperation posts
 * to "im/tj" with a user jid and an optional operation list. submitLocation posts to "im/sy" with
 * coordinates and an optional group id.
 */
package com.lorvelix.network.http.data;

import android.text.TextUtils;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.request.HttpRequest.RequestMethod;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.qdapp.ServerUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImRequest extends BaseRequest {

    public ImRequest() {
        super();
        setRequestUrl(ServerUrls.getImUrl());
    }

    /**
     * Passes -1 as the operation, which makes submitOperation leave "op_list" out, so the body is
     * just {"ujid": jid}.
     */
    public void submitDefaultOp(String jid, RequestListener2 requestListener2) {
        submitOperation(jid, -1, requestListener2);
    }

    public void submitOperation(String jid, int op, RequestListener2 requestListener2) {
        setRequestMethod(RequestMethod.HTTP_POST);
        setIsAddProtocolVersionParam(true);
        setRequestUrlPrefix("im/tj");
        setIsRc4(true);
        setRc4Key(Protocol.getDefaultKey());

        JSONObject json = new JSONObject();
        try {
            json.put("ujid", jid);
            // Only non-negative values add the list, and 0 counts. For example, op=3 gives
            // {"ujid":jid,"op_list":[3]}, while any negative op sends no "op_list" key.
            if (op >= 0) {
                JSONArray ops = new JSONArray();
                ops.put(op);
                json.put("op_list", ops);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestBody(json.toString());
        setOnNetworkListener(requestListener2);
        SimpleHttpClient.getInstance().execute(ImRequest.this);
    }

    /**
     * 提交位置上报
     * @param jid         jid
     * @param longitude   经度
     * @param latitude    纬度
     * @param groupId     群ID
     * @param requestListener2 网络回调
     */
    public void submitLocation(String jid, double longitude, double latitude, String groupId, RequestListener2 requestListener2) {
        // Body shape: {"jid":jid,"op":"l","loc":{"lo":longitude,"la":latitude}}, with "gr" added
        // when a group id is given.
        setRequestMethod(RequestMethod.HTTP_POST);
        setIsAddProtocolVersionParam(true);
        setRequestUrlPrefix("im/sy");
        setIsRc4(true);
        setRc4Key(Protocol.getDefaultKey());

        JSONObject json = new JSONObject();
        try {
            json.put("jid", jid);
            json.put("op", "l"); //参数定死了,就是l

            JSONObject loc = new JSONObject();
            loc.put("lo", longitude);
            loc.put("la", latitude);

            json.put("loc", loc);

            // TextUtils.isEmpty treats both null and "" as empty, so in either case "gr" is left
            // out of the body.
            if(!TextUtils.isEmpty(groupId)){
                json.put("gr", groupId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestBody(json.toString());
        setOnNetworkListener(requestListener2);
        SimpleHttpClient.getInstance().execute(ImRequest.this);
    }
}
