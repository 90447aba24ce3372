/*
 * Builds the request that renames a pin, carrying the pin id and the new name. It encodes the
 * request like the other request models: encodeReq wraps it in a mailer, which is then serialized,
 * encrypted with the current RC4 key and passed through addLen.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.MessageCrypto;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;

import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;
import qd.protocol.messages.qd_update_pin_req;

public class UpdatePinReq extends MsgReq {
    private static final String TAG = UpdatePinReq.class.getSimpleName();

    private String mPinName;
    private int mPinId;

    public UpdatePinReq(int pinId, String pinName) {
        super(100011, null, null, null, null);
        this.mPinName = pinName;
        this.mPinId = pinId;
    }

    @Override
    public byte[] encode() {
        qd_update_pin_req.Builder ub =
                new qd_update_pin_req.Builder()
                        .pin_name(mPinName).pin_id(mPinId);

        qd_request req = new qd_request.Builder().qd_update_pin(ub.build()).build();
        return addLen(MessageCrypto.encrypt(qd_mailer.ADAPTER.encode(encodeReq(TAG, req)), RC4Key.getInstance().curKey));
    }

    @Override
    protected qd_mailer encodeReq(String tag, qd_request req) {
        qd_mailer mailer = Protocol.composeQdMailer(serialId, req, msgType, senderId, senderType, receiverId, receiverType, serviceId);
        // The full mailer is logged except when the message type is 100019.
        if (msgType != 100019) {
            dumpReqStr(tag, mailer.toString());
        }
        return mailer;
    }
}
