/*
 * Encodes a request for service messages as a list of service envelopes. Both constructors pass
 * the same fixed arguments to the superclass, including "10000001" and "service". One constructor
 * builds a single envelope from its numbers; the other takes a list built by the caller. encode
 * puts the list into the body and wraps it in a mailer via encodeReq. The mailer is serialized,
 * encrypted with the current RC4 key and length-prefixed.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;
import com.lorvelix.protocol.codec.MessageCrypto;

import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.qd_get_service_messages_req;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;
import qd.protocol.messages.qd_service_envelope;

public class GetServiceMessagesReq extends MsgReq {
    private static final String TAG = GetServiceMessagesReq.class.getSimpleName();

    /**
     * Package-private, and sent exactly as held when encode runs.
     */
    List<qd_service_envelope> service_envelopes;

    public GetServiceMessagesReq(long offset, long serviceId, int msgSize) {
        super(100020, null, null,
                "10000001", "service");

        qd_service_envelope.Builder builder = new qd_service_envelope.Builder();
        // The offset argument goes into refer_to as decimal text, and serviceId goes into
        // message_id. For example, (500, 7, 20) gives refer_to "500", message_id 7 and
        // message_offset 20.
        builder.refer_to(String.valueOf(offset));
        builder.message_id(serviceId);
        // A msgSize of zero or less leaves message_offset unset.
        if (msgSize > 0)
            builder.message_offset(msgSize);
        service_envelopes = new ArrayList<>();
        service_envelopes.add(builder.build());
    }

    public GetServiceMessagesReq(List<qd_service_envelope> envelopes) {
        super(100020, null, null,
                "10000001", "service");
        // The caller's list is kept by reference, so changes made before encode runs appear in the
        // request.
        service_envelopes = envelopes;
    }

    @Override
    public byte[] encode() {
        qd_get_service_messages_req.Builder builder = new qd_get_service_messages_req.Builder();
        builder.service_envelopes(service_envelopes);
        qd_get_service_messages_req reqStruct = builder.build();

        qd_request.Builder reqBuilder = new qd_request.Builder();
        reqBuilder.qd_get_service_messages(reqStruct);
        qd_request req = reqBuilder.build();

        byte[] data = qd_mailer.ADAPTER.encode(encodeReq(TAG, req));

        return addLen(MessageCrypto.encrypt(data, RC4Key.getInstance().curKey));
    }

    protected qd_mailer encodeReq(String tag, qd_request req) {
        qd_mailer mailer = Protocol.composeQdMailer(serialId, req, msgType,
                senderId, senderType, receiverId, receiverType, serviceId);
        // Type 100019 is not dumped; other types go to dumpReqStr.
        if (msgType != 100019)
            dumpReqStr(tag, mailer.toString());
        return mailer;
    }
}
