/*
 * Handles the server's reply to a location upload from LocationEngine.uploadLocation, matched by
 * the serial id passed to RequestCallback. Only a reply with ret 0 stores the uploaded coordinates
 * as the engine's last fix, which later submits measure distance against. Errors are only logged.
 */
package com.lorvelix.group;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.protocol.model.QdLocationResp;
import com.lorvelix.utils.LogUtil;

import qd.protocol.messages.qd_mailer;

class LocationUploadCallback extends RequestCallback {
    final LocationEngine outer;

    final Double longitude;

    final Double latitude;

    LocationUploadCallback(LocationEngine outer, long seri, Double longitude, Double latitude) {
        super(seri);
        this.outer = outer;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onResp(Object data) {
        qd_mailer resp = (qd_mailer) data;
        QdLocationResp locationResp = new QdLocationResp(resp);
        // A failed upload leaves the previous last fix in place.
        if (locationResp.ret == 0) {
            LogUtil.verbose("LocationEngine", "upload location succ");
            outer.lastLongitude = longitude;
            outer.lastLatitude = latitude;
        }
    }

    @Override
    public void onError(Object resp) {
        LogUtil.verbose("LocationEngine", "upload location failed");
    }
}
