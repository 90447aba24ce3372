/*
 * Base for requests sent to a back-end service. A subclass fills mReqBytes with its own encoded
 * payload. encode wraps those bytes in a qd_service_req, a qd_request and a qd_mailer, encrypts
 * the mailer with the current RC4 key, and passes the result to addLen.
 */
package com.lorvelix.protocol.model;

import app.io.ByteString;

import com.lorvelix.protocol.codec.MessageCrypto;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;

import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;
import qd.protocol.messages.qd_service_req;

public abstract class ServiceReq extends MsgReq {
    private static final String TAG = ServiceReq.class.getSimpleName();

    /**
     * Must be set by the subclass before encode runs.
     */
    protected byte[] mReqBytes;

    public ServiceReq(String serviceId) {
        super(100019, null, null, serviceId, "service");
    }

    @Override
    public byte[] encode() {
        qd_service_req.Builder qdService = new qd_service_req.Builder().request(ByteString.of(mReqBytes));
        qd_request req = new qd_request.Builder().qd_service(qdService.build()).build();

        qd_mailer mailer = encodeReq(TAG, req);
        return addLen(
                MessageCrypto.encrypt(
                        qd_mailer.ADAPTER.encode(mailer), RC4Key.getInstance().curKey));
    }

    protected qd_mailer encodeReq(String tag, qd_request req) {
        qd_mailer mailer = Protocol.composeQdMailer(serialId, req, msgType, senderId, senderType, receiverId, receiverType, serviceId);

        // For the type 100019 this class passes to its base, the mailer dump is skipped.
        if (msgType != 100019) {
            dumpReqStr(tag, mailer.toString());
        }
        return mailer;
    }
}
