/*
 * Reports the client location. Latitude, longitude and an optional city code go into a
 * qd_location_req inside a qd_request, which encodeReq wraps in a qd_mailer. The mailer bytes are
 * encrypted with the current RC4 key and passed to addLen.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.MessageCrypto;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;

import qd.protocol.messages.qd_location_req;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;

public class QdLocationReq extends MsgReq {
    private static final String TAG = QdLocationReq.class.getSimpleName();
    private Double mLat;
    private Double mLon;
    private String mCity;
    /**
     * Longitude comes first in the parameter list and is stored in mLon; the message type passed
     * to the base is 100021.
     */
    public QdLocationReq(Double longitude, Double latitude, String city) {
        super(100021, null, null, null, null);
        mLat = latitude;
        mLon = longitude;
        mCity = city;
    }
    @Override
    public byte[] encode() {
        qd_location_req.Builder qd_location_req = new qd_location_req.Builder();
        qd_location_req.latitude(mLat).longitude(mLon);
        // Without a city, the code field is left unset.
        if (mCity != null) qd_location_req.country_city_code(mCity);

        qd_request req = new qd_request.Builder().qd_location(qd_location_req.build()).build();
        qd_mailer mailer = encodeReq(TAG, req);
        return addLen(MessageCrypto.encrypt(qd_mailer.ADAPTER.encode(mailer),
                RC4Key.getInstance().curKey));
    }

    protected qd_mailer encodeReq(String tag, qd_request req) {
        qd_mailer mailer = Protocol.composeQdMailer(serialId,
                req, msgType, senderId, senderType, receiverId, receiverType, serviceId);
        // Skips the dump only for type 100019, the type ServiceReq uses.
        if (msgType != 100019) {
            dumpReqStr(tag, mailer.toString());
        }
        return mailer;
    }
}
