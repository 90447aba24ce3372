/*
 * Finishes a location fix whose city was not in the fix. The city lookup reports here; the city is
 * trimmed and stored in the caller's JSON and the engine, then persisted, announced and submitted
 * in the same order LocationListener uses.
 */
package com.lorvelix.location;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LocationCityCallback implements ResultCallback {
    final LocationListener locationListener;
    final JSONObject locationJson;

    LocationCityCallback(LocationListener listener, JSONObject json) {
        this.locationListener = listener;
        this.locationJson = json;
    }

    @Override
    public void onResp(Object respInfo) {
        // The response must be a String, or the cast throws ClassCastException.
        String city = (String)respInfo;
        LogUtil.verbose("QdLocationListener", ">>>>>>>> city:" + city);
        city = this.locationListener.trimCitySuffix(city);

        try {
            if (city != null) {
                this.locationJson.put("city", city);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LocationEngine.getInstance().city = city;

        // Persist first, then notify with true, then submit, so listeners see the saved location.
        PrefsUtils.putString(QDApplication.getContext(), "qdconfig", "location", this.locationJson.toString());
        NotifierRegistry.getInstance().notifier4116.sendNotify(true);
        LocationEngine.getInstance().submitLocation();
    }

    @Override
    public void onError(Object errInfo) {
    }

    @Override
    public void onCancel() {
    }

}
