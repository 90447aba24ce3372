/*
 * Builds and sends the chance module's HTTP calls from one reusable request object. Each method
 * sets the module base URL, a path under the api/radar2/v2/ prefix, the HTTP method and, for some
 * calls, a JSON body. It then attaches a CommonNetWorkListener that turns the reply into the given
 * response type and hands itself to SimpleHttpClient. Because the settings live on this object,
 * each call replaces the previous call's URL, method and listener.
 */
package com.lorvelix.components.chance.network.http.data;

import com.lorvelix.components.chance.network.http.data.response.FriendlyResponse;
import com.lorvelix.components.chance.network.http.data.response.MatchFriendResponse;
import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.qdapp.ServerUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缘分网络请求
 */
public class ChanceRequestData extends BaseRequest {

    // 缘分接口  前缀
    private static final String URL_PREFIX_NAME = "api/radar2/v2/";

    public ChanceRequestData() {
        super();
        // Flags every request sent from this object as a component request.
        setIsComponentRequest(true);
    }

    /**
     * 匹配好友接口
     * @param lng 经度
     * @param lat 纬度
     * @param callback  数据回调
     */
    public void matchFriend(String lng,String lat,NetCallback<MatchFriendResponse,String> callback) {
        setRequestUrl(ServerUrls.getModUrl());
        // The action is picked by the query marker, giving the path api/radar2/v2/talk?match.
        setRequestUrlPrefix(URL_PREFIX_NAME + "talk?match");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_POST);

        // 参数封装
        JSONObject globalJson = new JSONObject();
        // A JSONException is only printed, and the request still goes out with whatever keys were
        // added.
        try {
            // The coordinates are sent as the strings passed in and are not converted to numbers.
            globalJson.put("lng",lng);
            globalJson.put("lat",lat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestBody(globalJson.toString());

        // 结果回调封装
        setOnNetworkListener(new CommonNetWorkListener(callback, MatchFriendResponse.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * 更新好友熟悉度
     * @param id 对话id
     * @param count 消息数
     * @param callback  数据回调
     */
    public void updateFamiliarity(String id,int count,NetCallback<FriendlyResponse, String> callback) {
        setRequestUrl(ServerUrls.getModUrl());
        // The id is concatenated as given: for id "42" the path becomes
        // api/radar2/v2/talk/42?familiarity.
        setRequestUrlPrefix(URL_PREFIX_NAME + "talk/" + id + "?familiarity");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_POST);

        JSONObject globalJson = new JSONObject();
        try {
            // The count goes out as a JSON number, for example {"sendnum":3}.
            globalJson.put("sendnum",count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestBody(globalJson.toString());

        setOnNetworkListener(new CommonNetWorkListener(callback, FriendlyResponse.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * 完成tips
     * @param id 对话id
     * @param callback  数据回调
     */
    public void completeTip(String id,NetCallback<FriendlyResponse,String> callback) {
        setRequestUrl(ServerUrls.getModUrl());
        // This call sets no body of its own; the ?completehint query selects the server action.
        setRequestUrlPrefix(URL_PREFIX_NAME + "talk/" + id + "?completehint");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_POST);

        setOnNetworkListener(new CommonNetWorkListener(callback, FriendlyResponse.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }


    /**
     * 获取匹配资料
     * @param id    对话id
     * @param callback  数据回调
     */
    public void getMatchInfo(String id,NetCallback<MatchFriendResponse,String> callback) {
        setRequestUrl(ServerUrls.getModUrl());
        // Uses the same talk/{id} path as the POST calls but as a GET, and parses into the same
        // type as matchFriend.
        setRequestUrlPrefix(URL_PREFIX_NAME + "talk/"+ id +"?match");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);

        setOnNetworkListener(new CommonNetWorkListener(callback, MatchFriendResponse.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }


}
