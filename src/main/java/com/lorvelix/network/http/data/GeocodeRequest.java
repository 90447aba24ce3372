/*
 * Performs reverse geocoding: sends a latitude and longitude as a GET to the map server's
 * geocoder/v2/ path, asking for JSON output.
 */
package com.lorvelix.network.http.data;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.network.http.SimpleHttpClient;
import com.lorvelix.network.http.request.HttpRequest;
import com.lorvelix.qdapp.ServerUrls;

import java.util.LinkedHashMap;

public class GeocodeRequest extends BaseRequest {

    public GeocodeRequest() {
        setRequestUrl("http://api.map.baidu.com/place/");
    }

    /**
     * 逆地址解析
     */
    public void geocode(Double lat, Double lng, RequestListener2 listener) {
        // This replaces the place URL set in the constructor, so that value only stays if geocode
        // is never called.
        setRequestUrl(ServerUrls.getMapUrl());
        setRequestUrlPrefix("geocoder/v2/");
        setRequestMethod(HttpRequest.RequestMethod.HTTP_GET);
        setNotAuthRequest(false);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("ak", "YOUR_BAIDU_MAP_AK");
        params.put("output", "json");
        // The Doubles are joined by string conversion, e.g. 39.9 and 116.4 give location
        // 39.9,116.4; a null argument becomes the text null.
        params.put("location", lat + "," + lng);
        setRequestParams(params);
        setOnNetworkListener(listener);
        SimpleHttpClient.getInstance().execute(this);
    }
}
