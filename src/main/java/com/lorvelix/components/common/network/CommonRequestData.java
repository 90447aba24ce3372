/*
 * Builds and sends HTTP requests to the shared component API: blacklist, app list, share links,
 * redirects, comments and likes. Each public method configures this same request object (path,
 * parameters or body, method and listener) and then hands it to SimpleHttpClient. Because each
 * call overwrites those settings, callers create a new instance per call, as UserAccessModel does.
 * Replies with data are decoded by CommonNetWorkListener into the named result class with String
 * failures. Replies with only ret/message go through BooleanNetWorkListener, and getRedirectUrl
 * uses a download task instead.
 */
package com.lorvelix.components.common.network;

import android.text.TextUtils;

import com.lorvelix.components.common.network.data.AppListResult;
import com.lorvelix.components.common.network.data.BlackList;
import com.lorvelix.components.common.network.data.CommentListInfo;
import com.lorvelix.components.common.network.data.CommentResult;
import com.lorvelix.components.common.network.data.LinkCard;
import com.lorvelix.components.common.network.data.PriseUserList;
import com.lorvelix.components.common.network.data.ShareData;
import com.lorvelix.components.common.network.data.ShareUrlResult;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.task.TaskCallback;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取一些通用的数据，被各个组建共用的数据接口，比如黑名单
 */

public class CommonRequestData extends BaseRequest {


    /**
     * 构造函数，此类用于所有的组件，使用组件的URL接口获取服务器数据
     */
    public CommonRequestData() {
        // Every method below builds on this component flag and on the module URL from ServerUrls.
        setIsComponentRequest(true);
        setRequestUrl(ServerUrls.getModUrl());
    }

    /**
     * 拉取服务器的黑名单列表
     *
     * @param userJid : 用户的jid
     */
    public void getBlackList(String userJid, NetCallback<BlackList, String> callback) {
        // The jid is inserted into the path as given; for example, "u1" gives
        // "api/app/blacklist/u1?list".
        setRequestUrlPrefix("api/app/blacklist/" + userJid + "?list");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, BlackList.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * 拉取服务器的交互应用列表
     */
    public void getAppList(NetCallback<AppListResult, String> callback) {
        setRequestUrlPrefix("api/app/?list");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        // The reply is decoded into AppListResult.
        setOnNetworkListener(new CommonNetWorkListener(callback, AppListResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    public void getShareUrl(ShareData shareData, NetCallback<ShareUrlResult, String> callback) {
        setRequestUrlPrefix("api/app/share");
        // LinkedHashMap keeps the parameters in insertion order (url, from, path); "url" is given
        // a null value.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("url", null);
        map.put("from", shareData.from);
        map.put("path", shareData.path);
        setRequestParams(map);
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, ShareUrlResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }


    /**
     * Story share: sends a PUT with the body
     * {"res":{"type","path","author_jid","thumbnail"?},"linkcard":{...}} and decodes the reply
     * into ShareUrlResult.
     */
    public void getShareUrl(int res_type, String author_jid, String url_path, String thumbnail, LinkCard card, NetCallback<ShareUrlResult, String> callback) {
        setRequestUrlPrefix("api/app/share?story");
        JSONObject rootObject = new JSONObject();
        try {
            JSONObject resJson = new JSONObject();
            resJson.put("type", res_type);
            resJson.put("path", url_path);
            resJson.put("author_jid", author_jid);
            // The thumbnail key is left out when the value is null or empty.
            if (!TextUtils.isEmpty(thumbnail)) {
                resJson.put("thumbnail", thumbnail);
            }
            rootObject.put("res", resJson);
        } catch (JSONException e) {
            // If building "res" fails, the body is still sent, without that key.
            e.printStackTrace();
        }

        if (card != null) {
            try {
                // The card is serialized with Gson and parsed back into a JSONObject, so it nests
                // as an object rather than as an escaped string.
                String json = new Gson().toJson(card);
                JSONObject cardJson = new JSONObject(json);
                rootObject.put("linkcard", cardJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setRequestBody(rootObject.toString());
        setRequestMethod(HttpRequest.RequestMethod.HTTP_PUT);
        setOnNetworkListener(new CommonNetWorkListener(callback, ShareUrlResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    public void getRedirectUrl(String redirectUrl, final NetCallback<String, String> callback) {
        try {
            // The target is URL-encoded so that its own ? and & do not split this query; for
            // example, "a?b=1" becomes "a%3Fb%3D1".
            redirectUrl = URLEncoder.encode(redirectUrl, "utf-8");
            setRequestUrlPrefix("api/app/redirect?&redirect_url=" + redirectUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        //重定向使用客服端访问就行
        setRequestIsDownload(true);
        // Download mode with no progress listener; the outcome reaches the caller through the task
        // listener below, not a network listener.
        setOnUpdateProgressListener(null);
        setOnTaskStatusListener(new TaskCallback<String, Void>() {
            @Override
            public void onTaskSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onTaskFailed(Void error) {
                // Failures carry a fixed message; the task's error value is Void.
                callback.onFailed("get location failed");
            }
        });
        SimpleHttpClient.getInstance().execute(this);
    }


    public void publishComment(String appId, String targetType, String targetId, String comment, List<String> atJidList, NetCallback<CommentResult, String> callback) {
        setRequestUrlPrefix("api/app/comment/" + appId + "/" + targetType + "/" + targetId);
        setRequestMethod(HttpRequest.RequestMethod.HTTP_PUT);
        JSONObject json = new JSONObject();
        try {
            json.put("comment", comment);
            // at_jids is sent as a JSON array built from the list, for example ["a","b"].
            json.put("at_jids", new JSONArray(atJidList));
            setRequestBody(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setOnNetworkListener(new CommonNetWorkListener(callback, CommentResult.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    public void getCommentList(String appId, String targetType, String targetId, String lastId, int limit, NetCallback<CommentListInfo, String> callback) {
        setRequestUrlPrefix("api/app/comment/" + appId + "/" + targetType + "/" + targetId);
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("list", null);
        // Paging parameters are sent only with a cursor: an empty lastId asks for the list without
        // last_commentid, and limit is then not sent either.
        if (!TextUtils.isEmpty(lastId)) {
            map.put("last_commentid", lastId);
            map.put("limit", String.valueOf(limit));
        }
        setRequestParams(map);
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, CommentListInfo.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }


    public void deleteComment(String appId, String targetType, String targetId, String commentId, NetCallback<Boolean, String> callback) {
        setRequestUrlPrefix("api/app/comment/" + appId + "/" + targetType + "/" + targetId + "/" + commentId);
        setRequestMethod(HttpRequest.RequestMethod.HTTP_DELETE);
        // The reply carries only ret/message, so the boolean listener is used.
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        SimpleHttpClient.getInstance().execute(this);
    }


    public void prise(String appId, String targetType, String targetId, boolean isPrised, NetCallback<Boolean, String> callback) {
        setRequestUrlPrefix("api/app/good/" + appId + "/" + targetType + "/" + targetId);
        setRequestMethod(HttpRequest.RequestMethod.HTTP_PUT);
        JSONObject json = new JSONObject();
        try {
            // true is sent as 1 and false as 0; the same endpoint both sets and clears a like.
            json.put("value", isPrised ? 1 : 0);
            setRequestBody(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        SimpleHttpClient.getInstance().execute(this);
    }


    public void getPriseList(String appId, String targetType, String targetId, NetCallback<PriseUserList, String> callback) {
        // Same path as prise plus "?info", sent as a GET and decoded into PriseUserList.
        setRequestUrlPrefix("api/app/good/" + appId + "/" + targetType + "/" + targetId + "?info");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(callback, PriseUserList.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }


}
