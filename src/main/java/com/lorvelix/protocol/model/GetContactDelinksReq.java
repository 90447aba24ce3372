/*
 * Builds the wire bytes for a contact-delinks request that carries no fields. An empty request
 * body is wrapped in a mailer, serialized, encrypted with the current RC4 key and length-prefixed
 * by addLen. encodeReq is the step that fills the mailer header from the fields inherited from
 * MsgReq.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;
import com.lorvelix.protocol.codec.MessageCrypto;

import qd.protocol.messages.qd_get_contact_delinks_req;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;

public class GetContactDelinksReq extends MsgReq {
    private static final String TAG = GetContactDelinksReq.class.getSimpleName();

    public static final String KEY_CELLPHONE = "cellphone";

    public GetContactDelinksReq() {
        super(100026, null, null, null, null);
    }

    @Override
    public byte[] encode() {
        qd_get_contact_delinks_req.Builder builder = new qd_get_contact_delinks_req.Builder();
        // The body has no fields set; only its presence in the request selects the operation.
        qd_get_contact_delinks_req reqStruct = builder.build();

        qd_request.Builder reqbuilder = new qd_request.Builder();

        reqbuilder.qd_get_contact_delinks(reqStruct);
        qd_request req = reqbuilder.build();

        byte[] data = qd_mailer.ADAPTER.encode(encodeReq(TAG, req));

        // The key is read from RC4Key as curKey at the moment encode runs, so a later key change
        // does not affect bytes already produced.
        return addLen(MessageCrypto.encrypt(data,
                RC4Key.getInstance().curKey));
    }

    protected qd_mailer encodeReq(String tag, qd_request req) {
        qd_mailer mailer = Protocol.composeQdMailer(serialId, req, msgType,
                senderId, senderType, receiverId, receiverType, serviceId);
        // Mailers of message type 100019 are not dumped; any other type is passed to dumpReqStr
        // with its full toString text.
        if (msgType != 100019) {
            dumpReqStr(tag, mailer.toString());
        }
        return mailer;
    }
}
