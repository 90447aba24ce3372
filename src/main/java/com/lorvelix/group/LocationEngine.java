/*
 * Keeps the device's latest location in public fields and decides when to send it to the server.
 * initClient creates the location client once, and requestLocation starts or re-polls it.
 * startLocationIfStale calls requestLocation only when the fix saved in preferences has outlived
 * its refresh window. submitLocation uploads the first fix, and afterwards only one that moved
 * more than 2000, as measured by GeoUtil.getDistance, from the last fix the server accepted;
 * LocationUploadCallback records that fix. fetchCity turns coordinates into a city name through
 * GeocodeRequest and GeocodeCallback.
 */
package com.lorvelix.group;

import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.location.LocationListener;
import com.lorvelix.connection.RequestQueue;
import com.lorvelix.network.http.data.GeocodeRequest;
import com.lorvelix.protocol.model.QdLocationReq;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.GeoUtil;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.PrefsUtils;
import com.lorvelix.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationEngine {
    private static LocationEngine instance = null;

    private LocationClient locationClient;
    private LocationListener locationListener;

    public Double longitude;
    public Double latitude;
    public String city;

    /**
     * Set by LocationUploadCallback after an accepted upload; while unset, submitLocation takes
     * its first-upload branch.
     */
    Double lastLongitude;    //记录上一次位置的经纬度
    Double lastLatitude;    //记录上次的经纬度

    private LocationEngine() {

    }

    public static synchronized LocationEngine getInstance() {
        if (instance == null) {
            instance = new LocationEngine();
        }
        return instance;
    }

    /**
     * Later calls keep the first client, so the listener is registered once; requestLocation does
     * nothing before this runs.
     */
    public void initClient() {
        if (locationClient == null) {
            locationClient = new LocationClient(QDApplication.getContext());
            locationListener = new LocationListener();
            locationClient.registerLocationListener(locationListener);
        }
    }

    public void submitLocation() {
        LogUtil.verbose("LocationEngine", "submitLocation  lat:" + latitude + ", lon:" + longitude);
        // 定位经纬度正常，才可进行位置上传
        if (latitude != null && longitude != null) {
            // Previous coordinates that are null, zero or negative count as no previous fix.
            if (lastLatitude != null && lastLongitude != null && !(lastLatitude <= 0) && !(lastLongitude <= 0)) {
                // 经纬度为正值时，统计两次定位距离，超过2000米则上传新位置
                if (latitude > 0 && longitude > 0) {
                    float dis = GeoUtil.getDistance(latitude, longitude, lastLatitude, lastLongitude);
                    LogUtil.verbose("LocationEngine", "Meter:" + dis + ", city:" + city);
                    // Example: a distance of 2500 uploads the new fix; 1500, or exactly 2000, does
                    // not.
                    if (dis > 2000) {
                        LogUtil.verbose("LocationEngine", "Second submit data >> meter:" + dis + ", mLat:" + latitude + ", mLon:" + longitude);
                        uploadLocation(longitude, latitude, city);
                    } else {
                        LogUtil.verbose("LocationEngine", "Second don't submit data");
                        // The last accepted fix is kept, so the next submit is again measured
                        // against it.
                    }
                }
            } else {
                LogUtil.verbose("LocationEngine", "First submit data mLat:" + latitude + ", mLon:" + longitude + ", city:" + city);
                // 第一次定位到的经纬度和地址等信息
                if (latitude > 0 && longitude > 0) {
                    uploadLocation(longitude, latitude, city);
                }
            }
            // Locating stops after every submit with non-null coordinates, whether or not anything
            // was uploaded.
            stopLocation();
        }
    }

    /** 上传地理位置 **/
    private void uploadLocation(Double longitude, Double latitude, String city) {
        QdLocationReq req = new QdLocationReq(longitude, latitude, city);
        // The callback gets the request's serial id to match the reply, and the coordinates to
        // store only if the server accepts them.
        RequestQueue.getInstance().send(req, new LocationUploadCallback(this, req.getSeriId(), longitude, latitude));
    }

    /** 读取配置文件中城市位置 **/
    public void loadSavedLocation() {
        String data = PrefsUtils.getString(QDApplication.getContext(), "qdconfig", "location");
        if (!TextUtils.isEmpty(data)) {
            JSONObject jobj = null;
            try {
                jobj = new JSONObject(data);
                if (jobj != null) {
                    // optDouble yields NaN for a missing key, and NaN fails every > 0 test in
                    // submitLocation, so such a fix is never uploaded.
                    latitude = jobj.optDouble("la");
                    longitude = jobj.optDouble("lo");
                    city = jobj.optString("city");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询地址，回调
     */
    public void fetchCity(final Double latitude, final Double longitude, final ResultCallback listener) {
        // Checks and geocodes the parameter values. With null coordinates the listener gets
        // onResp(null).
        if (latitude != null && longitude != null) {
            new GeocodeRequest().geocode(latitude, longitude, new GeocodeCallback(this, listener));
        } else if (listener != null) {
            listener.onResp(null);
        }
    }

    /**
     * 定时刷新位置，如果存储的信息失效，则请求新的位置
     */
    public void startLocationIfStale() {
        String data = PrefsUtils.getString(QDApplication.getContext(), "qdconfig", "location");
        if (!TextUtils.isEmpty(data)) {
            JSONObject jobj = null;
            try {
                jobj = new JSONObject(data);
                if (jobj != null) {
                    latitude = jobj.optDouble("la");
                    longitude = jobj.optDouble("lo");
                    city = jobj.optString("city");

                    // A missing time reads as 0, so the saved fix counts as stale.
                    long lastTime = jobj.optLong("time");
                    long sTime = 10 * 60 * 1000;
                    // The window is 10 minutes while the app is in front with the screen on, and 2
                    // hours otherwise. Example: a fix saved 30 minutes ago (1800000 ms) is
                    // refreshed in the foreground but reused in the background.
                    if (!SystemUtils.isAppOnTop() || !SystemUtils.isScreenOn2()) {
                        sTime = 2 * 60 * 60 * 1000;
                    }
                    if (System.currentTimeMillis() - lastTime < sTime) {
                        LogUtil.verbose("LocationEngine", "Location needn't execute.");
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached when there is no saved data, the JSON is malformed or the fix is stale; in the
        // stale case the fields above were already overwritten from preferences.
        requestLocation();
    }

    public void requestLocation() {
        // start locating
        if (locationClient != null) {
            // A running client is asked for a new fix; a stopped one is started instead.
            if (locationClient.isStarted()) {
                LogUtil.verbose("LocationEngine", ">>>request location...");
                locationClient.requestLocation();
            } else {
                LogUtil.verbose("LocationEngine", ">>>start location...");
                locationClient.start();
            }
        }
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }
}
