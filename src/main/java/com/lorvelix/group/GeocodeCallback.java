/*
 * Reads the city out of a reverse-geocoding reply for LocationEngine.fetchCity. The done and error
 * paths apply the same rule: a status of 0 sends result.addressComponent.city to onResp, and
 * anything else sends onError(null).
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestListener2;
import com.lorvelix.callback.ResultCallback;
import com.lorvelix.network.http.data.BaseRequest;

class GeocodeCallback implements RequestListener2 {
    final LocationEngine outer;

    final ResultCallback listener;

    GeocodeCallback(LocationEngine outer, ResultCallback listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public void onRequestError(BaseRequest request) {
        // A missing body or a body without "status" is treated as an error.
        int status = request.getJsonData() != null && request.getJsonData().has("status")
                ? request.getJsonData().optInt("status") : -1;
        // Even when the request itself reported an error, a body with status 0 is delivered as a
        // success.
        if (status == 0) {
            // success
            if (listener != null) {
                String result = request.getJsonData().optJSONObject("result").optJSONObject("addressComponent").optString("city");
                listener.onResp(result);
            }
        } else {
            // error
            if (listener != null) {
                listener.onError(null);
            }
        }
    }

    @Override
    public void onRequestDone(BaseRequest request) {
        // optInt returns 0 when "status" is absent, so here a body without it takes the success
        // branch, unlike the error path.
        int status = request.getJsonData().optInt("status");
        if (status == 0) {
            // success
            if (listener != null) {
                String result = request.getJsonData().optJSONObject("result").optJSONObject("addressComponent").optString("city");
                listener.onResp(result);
            }
        } else {
            // error
            if (listener != null) {
                listener.onError(null);
            }
        }
    }
}
