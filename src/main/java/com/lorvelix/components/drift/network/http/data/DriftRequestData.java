/*
 * Builds and sends the drift bottle API calls under the api/adrift/ path of the module server. The
 * constructor marks the request as a component request and points it at the module base URL. Each
 * method then overwrites the URL suffix, HTTP verb and network listener on this same object before
 * handing it to SimpleHttpClient. Replies go to a CommonNetWorkListener built with the expected
 * response class, or to a BooleanNetWorkListener for calls whose callback takes a Boolean.
 */
package com.lorvelix.components.drift.network.http.data;

import android.text.TextUtils;

import com.lorvelix.components.common.network.BooleanNetWorkListener;
import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.components.drift.network.http.data.response.DriftConfig;
import com.lorvelix.components.drift.network.http.data.response.GetBottlesResponse;
import com.lorvelix.components.drift.network.http.data.response.GetBoxResponse;
import com.lorvelix.components.drift.network.http.data.response.GetMyRankResponse;
import com.lorvelix.components.drift.network.http.data.response.RepublishResponse;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.data.BaseRequest;
import com.lorvelix.network.http.request.HttpRequest.RequestMethod;
import com.lorvelix.qdapp.ServerUrls;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.UrlEncoder;

public class DriftRequestData extends BaseRequest {

    private static final String TAG = "DriftRequestData";
    private static final String URL_PREFIX_NAME = "api/adrift/";

    /**
     * The base URL and component flag are set once here; the per-call methods only change the
     * suffix, verb and listener.
     */
    public DriftRequestData(){
        setIsComponentRequest(true);
        setRequestUrl(ServerUrls.getModUrl());
    }

    /**
     * Location is added only when both lng and lat are non-empty. For example, gender "1", lng
     * "116.4" and lat "39.9" give api/adrift/box/?gender=1&lng=116.4&lat=39.9, while a missing lat
     * gives api/adrift/box/?gender=1.
     */
    public void getBox(String gender, String lng, String lat, NetCallback<GetBoxResponse, String> listener) {
        StringBuffer sb = new StringBuffer(URL_PREFIX_NAME);
        sb.append("box/?gender=").append(gender);
        if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat)) {
            sb.append("&lng=").append(lng).append("&lat=").append(lat);
        }
        String requestUrlPrefix = sb.toString();
        LogUtil.verbose(TAG, "getBox RequestUrlPrefix " + requestUrlPrefix);

        setRequestUrlPrefix(requestUrlPrefix);
        setRequestMethod(RequestMethod.HTTP_GET);
        // String.class is passed as the error type, matching the String error side of the
        // NetCallback.
        setOnNetworkListener(new CommonNetWorkListener(listener, GetBoxResponse.class, String.class));
        // Execution uses this object's current settings, so the setters above must run first.
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Sends a POST to box/{boxid}/{reported_jid}?good; boxid "b1" and jid "j2" give
     * api/adrift/box/b1/j2?good.
     */
    public void good(String boxid, String reported_jid, NetCallback<Boolean, String> callback) {
        StringBuffer urlPrefix = new StringBuffer(URL_PREFIX_NAME);
        urlPrefix.append("box/").append(boxid).append("/").append(reported_jid).append("?good");
        setRequestUrlPrefix(urlPrefix.toString());
        setRequestMethod(RequestMethod.HTTP_POST);
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Same path shape as good, but with the report query and sent as a PUT.
     */
    public void report(String boxid, String reported_jid, NetCallback<Boolean, String> callback) {
        StringBuffer urlPrefix = new StringBuffer(URL_PREFIX_NAME);
        urlPrefix.append("box/").append(boxid).append("/").append(reported_jid).append("?report");
        setRequestUrlPrefix(urlPrefix.toString());
        setRequestMethod(RequestMethod.HTTP_PUT);
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Same path shape as good, with the visit query, sent as a POST.
     */
    public void visit(String boxid, String reported_jid, NetCallback<Boolean, String> callback) {
        StringBuffer urlPrefix = new StringBuffer(URL_PREFIX_NAME);
        urlPrefix.append("box/").append(boxid).append("/").append(reported_jid).append("?visit");
        setRequestUrlPrefix(urlPrefix.toString());
        setRequestMethod(RequestMethod.HTTP_POST);
        setOnNetworkListener(new BooleanNetWorkListener(callback));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * An empty or null boxId lists without a boxid parameter, so limit "20" gives
     * api/adrift/box/?list&limit=20; otherwise boxId "b1" gives
     * api/adrift/box/?list&boxid=b1&limit=20.
     */
    public void getMyBottles(String boxId, String limit, NetCallback<GetBottlesResponse, String> listener) {
        StringBuffer sb = new StringBuffer(URL_PREFIX_NAME);
        if (TextUtils.isEmpty(boxId)) {
            sb.append("box/").append("?list").append("&limit=").append(limit);
        } else {
            sb.append("box/").append("?list&boxid=").append(boxId).append("&limit=").append(limit);
        }

        setRequestUrlPrefix(sb.toString());
        setRequestMethod(RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(listener, GetBottlesResponse.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Sends a GET to api/adrift/box/?rank, with GetMyRankResponse as the expected reply type.
     */
    public void getMyRank(NetCallback<GetMyRankResponse, String> listener) {
        StringBuffer sb = new StringBuffer(URL_PREFIX_NAME);
        sb.append("box/").append("?rank");

        setRequestUrlPrefix(sb.toString());
        setRequestMethod(RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(listener, GetMyRankResponse.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Uses a PUT on box/{boxid}?blacklist; the result is reported as a Boolean.
     */
    public void add2BlackList(String boxid, NetCallback<Boolean, String> listener) {
        StringBuffer sb = new StringBuffer(URL_PREFIX_NAME);
        sb.append("box/").append(boxid).append("?blacklist");

        setRequestUrlPrefix(sb.toString());
        setRequestMethod(RequestMethod.HTTP_PUT);
        setOnNetworkListener(new BooleanNetWorkListener(listener));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Issues an HTTP DELETE on box/{boxid}, with no query.
     */
    public void deleteDrift(String boxid, NetCallback<Boolean, String> listener) {
        StringBuffer sb = new StringBuffer(URL_PREFIX_NAME);
        sb.append("box/").append(boxid);

        setRequestUrlPrefix(sb.toString());
        setRequestMethod(RequestMethod.HTTP_DELETE);
        setOnNetworkListener(new BooleanNetWorkListener(listener));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * param is URL-encoded before it is appended; a null or empty param sends nothing, and the
     * listener is never called.
     */
    public void getBottleInfos(String param, NetCallback<GetBottlesResponse, String> listener) {
        if (!TextUtils.isEmpty(param)) {
            String fullURL = URL_PREFIX_NAME + "box/?boxinfos&param=" + UrlEncoder.encode(param, false);
            setRequestUrlPrefix(fullURL);
            setRequestMethod(RequestMethod.HTTP_GET);
            setOnNetworkListener(new CommonNetWorkListener(listener, GetBottlesResponse.class, String.class));
            SimpleHttpClient.getInstance().execute(this);
        }
    }

    /**
     * Sends a GET on box/?conf, with DriftConfig as the expected reply type.
     */
    public void getConfig(NetCallback<DriftConfig, String> listener) {
        String fullURL = URL_PREFIX_NAME + "box/?conf";
        setRequestUrlPrefix(fullURL);
        setRequestMethod(RequestMethod.HTTP_GET);
        setOnNetworkListener(new CommonNetWorkListener(listener, DriftConfig.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

    /**
     * Sends a POST to box/{boxid}?republish, with RepublishResponse as the expected reply type.
     */
    public void rePushlishBox(String boxid, NetCallback<RepublishResponse, String> listener) {
        setRequestMethod(RequestMethod.HTTP_POST);
        String urlPrefix = URL_PREFIX_NAME + "box/" + boxid + "?republish";
        setRequestUrlPrefix(urlPrefix);
        setOnNetworkListener(new CommonNetWorkListener(listener, RepublishResponse.class, String.class));
        SimpleHttpClient.getInstance().execute(this);
    }

}
