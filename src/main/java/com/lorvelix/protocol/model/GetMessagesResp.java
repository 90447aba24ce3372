/*
 * Reads a get-messages response. It unwraps the last message id through IdCodec into a long and
 * keeps the message list as the body delivers it.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.IdCodec;

import java.util.List;

import qd.protocol.messages.qd_get_messages_res;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_message;

public class GetMessagesResp extends MsgResp {
    public long lastMsgId;
    public List<qd_message> qdmsgs;

    public GetMessagesResp(qd_mailer mailer) {
        super(mailer);

        qd_get_messages_res qdrespbody = mailer.response_set.qd_get_messages;
        lastMsgId = IdCodec.unwrap(qdrespbody.last_message_id);
        // The body's own list is stored by reference, so it may be null or empty as received.
        qdmsgs = qdrespbody.messages;
    }
}
