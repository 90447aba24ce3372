/*
 * Encodes a request for messages starting from a message id, with an optional id offset and an
 * optional receiver id. encode puts both numbers into the body and wraps it in a request and then
 * a mailer via encodeReq. The mailer is serialized, encrypted with the current RC4 key and
 * length-prefixed by addLen.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;
import com.lorvelix.protocol.codec.MessageCrypto;

import qd.protocol.messages.qd_get_messages_req;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;

public class GetMessagesReq extends MsgReq {
    private static final String TAG = GetMessagesReq.class.getSimpleName();

    /**
     * Always written into the body as message_id.
     */
    private long mMsgId;
    /**
     * Sent only when positive.
     */
    private int mMsgIdOffset;

    public GetMessagesReq(long msgId) {
        // An offset of 0 means no offset is sent, since encode sets it only when it is above zero.
        this(msgId, 0);
    }


    public GetMessagesReq(long msgId, int msgIdOffset) {
        super(100018, null, null, null, null);
        mMsgId = msgId;
        mMsgIdOffset = msgIdOffset;
    }

    public GetMessagesReq(long msgId, int msgIdOffset, String receiverId) {
        // Same as the two-argument form, but it also hands a receiver id to the six-argument
        // superclass constructor.
        super(100018, null, null, null, null, receiverId);
        mMsgId = msgId;
        mMsgIdOffset = msgIdOffset;
    }

    @Override
    public byte[] encode() {
        qd_get_messages_req.Builder builder = new qd_get_messages_req.Builder();
        builder.message_id(mMsgId);

        // A zero or negative offset is left out of the body. For example, GetMessagesReq(42, 0)
        // sends message_id 42 alone, while GetMessagesReq(42, 5) also sends message_id_offset 5.
        if(mMsgIdOffset > 0) {
            builder.message_id_offset(mMsgIdOffset);
        }

        qd_get_messages_req reqStruct = builder.build();

        qd_request.Builder reqbuilder = new qd_request.Builder();

        reqbuilder.qd_get_messages(reqStruct);
        qd_request req = reqbuilder.build();

        byte[] data = qd_mailer.ADAPTER.encode(encodeReq(TAG, req));

        return addLen(MessageCrypto.encrypt(data,
                RC4Key.getInstance().curKey));
    }

    protected qd_mailer encodeReq(String TAG, qd_request req) {
        qd_mailer mailer = Protocol.composeQdMailer(serialId, req, msgType,
                senderId, senderType, receiverId, receiverType, serviceId);
        // Type 100019 is not dumped; any other type goes to dumpReqStr.
        if(msgType != 100019)
            dumpReqStr(TAG, mailer.toString());
        return mailer;
    }
}
