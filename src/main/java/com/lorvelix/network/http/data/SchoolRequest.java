/*
 * Looks up nearby schools on the members server. The constructor marks this as a component request
 * on that base URL. getNearbySchools sends a GET to "api/school/" with ordered query parameters,
 * and a CommonNetWorkListener decodes the reply for the callback as SchoolResult or String.
 */
package com.lorvelix.network.http.data;

import com.lorvelix.components.common.network.CommonNetWorkListener;
import com.lorvelix.components.common.network.NetCallback;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.request.HttpRequest.RequestMethod;
import com.lorvelix.network.http.data.result.SchoolResult;
import com.lorvelix.qdapp.ServerUrls;

import java.util.LinkedHashMap;

public class SchoolRequest extends BaseRequest {

    public SchoolRequest() {
        super();
        setIsComponentRequest(true);
        setRequestUrl(ServerUrls.getMembersUrl());
    }

    /**
     * 业务-获取附近学校id。
     * 提供经纬度，附近有符合距离的大学。返回对应大学列表
     */
    public void  getNearbySchools(Double lng, Double lat, NetCallback<SchoolResult, String> callback) {
        setRequestUrlPrefix("api/school/");
        setRequestMethod(RequestMethod.HTTP_GET);

        // LinkedHashMap keeps insertion order, so the params are handed over as near, lng, lat.
        // "near" is stored with a null value, which LinkedHashMap permits.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("near", null);
        // lng and lat are boxed Doubles, so String.valueOf(Object) is the overload used, and a
        // null coordinate becomes the text "null" rather than throwing.
        params.put("lng", String.valueOf(lng));
        params.put("lat", String.valueOf(lat));

        setRequestParams(params);
        setOnNetworkListener(new CommonNetWorkListener(callback, SchoolResult.class, String.class));
        SimpleHttpClient.getInstance().execute(SchoolRequest.this);
    }
}
