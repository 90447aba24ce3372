/*
 * Exposes a service-messages response: the result code, the body's envelope list, and a timestamp
 * unwrapped with IdCodec.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.IdCodec;

import java.util.List;

import qd.protocol.messages.qd_get_service_messages_res;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_service_envelope;

public class GetServiceMessagesResp extends MsgResp {
    public Integer ret;
    public List<qd_service_envelope> serviceEnvelopes;
    public Integer timestamp;

    public GetServiceMessagesResp(qd_mailer mailer) {
        super(mailer);
        qd_get_service_messages_res qdrespbody = mailer.response_set.qd_get_service_messages;
        ret = qdrespbody.result;
        // Kept by reference from the body, not copied, so it is null or empty as received.
        serviceEnvelopes = qdrespbody.service_envelopes;
        timestamp = IdCodec.unwrap(qdrespbody.timestamp);
    }
}
