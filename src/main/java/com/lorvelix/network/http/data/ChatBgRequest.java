/*
 * Reads, sets and deletes a chat background on the members server under api/bg/, for either a user
 * or a group. Each method sets prefix, method and payload on this request object, attaches a
 * listener and hands the object to the SimpleHttpClient singleton. The isUser flag picks to_jid or
 * to_groupid as the target key. Fetch and delete wrap a NetCallback in a listener, while publish
 * takes a raw listener.
 */
package com.lorvelix.network.http.data;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.components.common.network.BooleanNetWorkListener;
import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.data.result.ChatBgResult;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.utils.LogUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatBgRequest extends BaseRequest{


    public ChatBgRequest() {
        setIsComponentRequest(true);
        setRequestUrl(ServerUrls.getMembersUrl());
    }

    public void fetchBg(String id, Boolean isUser, NetCallback<ChatBgResult, String> callback) {
        setRequestUrlPrefix("api/bg/");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        // isUser is a Boolean, so a null value throws on unboxing here; the same holds in
        // publishBg and deleteBg.
        if (isUser) {
            param.put("to_jid", id);
        } else {
            param.put("to_groupid", id);
        }
        setRequestParams(param);
        setOnNetworkListener(new CommonNetWorkListener<ChatBgResult, String>(callback, ChatBgResult.class,
                String.class));
        SimpleHttpClient.getInstance().execute(ChatBgRequest.this);
    }

    public void publishBg(String id, Boolean isUser, String bg, RequestListener2 listener) {
        setRequestUrlPrefix("api/bg/");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_POST);

        JSONObject obj = new JSONObject();
        try {
            if (isUser) {
                obj.put("to_jid", id);
            } else {
                obj.put("to_groupid", id);
            }
            obj.put("bg", bg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike fetchBg, the target goes in a JSON body, e.g. {"to_jid":"u1","bg":"x"}; if a put
        // throws, whatever keys were already added are still sent.
        String jsonBody = obj.toString();
        LogUtil.verbose(TAG, "publishStatus-jsonBody : " + jsonBody);
        setRequestBody(jsonBody);

        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(ChatBgRequest.this);
    }

    public void deleteBg(String id, Boolean isUser, NetCallback<Boolean, String> callback) {
        // Delete carries the target in the path itself, with no params map; e.g. group id g7 gives
        // api/bg/?to_groupid=g7.
        setRequestUrlPrefix("api/bg/" + (isUser ? "?to_jid=" : "?to_groupid=") + id);
        setRequestMethod(HttpRequest.RequestMethod.HTTP_DELETE);

        setOnNetworkListener(new BooleanNetWorkListener(callback));
        SimpleHttpClient.getInstance().execute(ChatBgRequest.this);
    }

}
