/*
 * Handles location fixes from the Baidu SDK. For a successful fix it stores coordinates in
 * LocationEngine and builds a JSON record of time, latitude and longitude. If the fix names a
 * city, the city is saved, the record is persisted under "qdconfig"/"location", listeners are
 * notified with true, and the location is submitted. Otherwise the city is fetched by coordinates,
 * and LocationCityCallback finishes the same steps. Error types notify with false. Each fix is
 * also logged as text.
 */
package com.lorvelix.location;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationListener implements BDLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
        LogUtil.verbose("QdLocationListener", "onReceiveLocation.");
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nerror code : ");
        int errCode = location.getLocType();
        sb.append(location.getLocType());
        sb.append("\nlatitude : ");
        if(location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation
                || location.getLocType() == 65) {

            JSONObject json = new JSONObject();
            try {
                json.put("time", System.currentTimeMillis());
                json.put("la", location.getLatitude());
                json.put("lo", location.getLongitude());

                String city = trimCitySuffix(location.getCity());
                // Coordinates are stored before the city check, so they are set even while a city
                // lookup is still pending.
                LocationEngine.getInstance().latitude = location.getLatitude();
                LocationEngine.getInstance().longitude = location.getLongitude();
                // The SDK can give an empty city or the literal string "null". Either one starts
                // an asynchronous lookup instead of saving now.
                if (TextUtils.isEmpty(city) || "null".equals(city)) {
                    // The callback gets this listener so it can reuse trimCitySuffix, and it gets
                    // the JSON so it can add the city later.
                    LocationEngine.getInstance().fetchCity(location.getLatitude(), location.getLongitude(), new LocationCityCallback(this, json));
                } else {
                    json.put("city", city);
                    LocationEngine.getInstance().city = city;

                    PrefsUtils.putString(QDApplication.getContext(), "qdconfig", "location", json.toString());
                    NotifierRegistry.getInstance().notifier4116.sendNotify(true);
                    LocationEngine.getInstance().submitLocation();
                }
            } catch (JSONException ee) {
                ee.printStackTrace();
            }
        } else if (location.getLocType() == BDLocation.TypeServerError
                || location.getLocType() == 67
                || location.getLocType() == BDLocation.TypeCriteriaException) {
            NotifierRegistry.getInstance().notifier4116.sendNotify(false);
        }
        sb.append(String.valueOf(location.getLatitude()));
        sb.append("\nlontitude : ");
        sb.append(String.valueOf(location.getLongitude()));
        sb.append("\nradius : ");
        sb.append(location.getRadius());
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            sb.append("\nspeed : ");
            sb.append(location.getSpeed());
            sb.append("\nsatellite : ");
            sb.append(location.getSatelliteNumber());
            sb.append("\ndirection : ");
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            sb.append(location.getDirection());
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            sb.append("\nprovince : ");
            sb.append(location.getProvince());
            sb.append("\ncity : ");
            sb.append(location.getCity());
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            sb.append("\ncode : ");
            sb.append(location.getCityCode());
            sb.append("\noperationers : ");
            sb.append(location.getOperators());
        }
        LogUtil.verbose("QdLocationListener", sb.toString());
    }

    /**
     * Drops one trailing "市" from a city name, so "北京市" becomes "北京". Null or empty input is
     * returned unchanged. The method is package-private so LocationCityCallback can call it.
     */
    final String trimCitySuffix(String city) {
        if (!TextUtils.isEmpty(city)) {
            if (city.endsWith("市")) {
                city = city.substring(0, city.length()-1);
            }
        }
        return city;
    }
}
