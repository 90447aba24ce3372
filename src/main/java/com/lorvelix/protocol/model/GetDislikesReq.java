/*
 * Encodes a request for a dislikes list, optionally for one user jid. encode builds the body and
 * wraps it in a request and then a mailer via encodeReq. The mailer is serialized, encrypted with
 * the current RC4 key and length-prefixed by addLen.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;
import com.lorvelix.protocol.codec.MessageCrypto;

import qd.protocol.messages.qd_get_dislikes_req;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;

public class GetDislikesReq extends MsgReq {
    private static final String TAG = GetDislikesReq.class.getSimpleName();

    private String mUserJid;

    public GetDislikesReq() {
        // The no-argument form leaves the jid null, so the encoded body carries no user_jid.
        this(null);
    }

    public GetDislikesReq(String userJid) {
        super(100016, null, null, null, null);
        mUserJid = userJid;
    }

    @Override
    public byte[] encode() {
        qd_get_dislikes_req.Builder builder = new qd_get_dislikes_req.Builder();
        // user_jid is set only when a jid was given; otherwise the field stays unset in the body.
        if (mUserJid != null) {
            builder.user_jid(mUserJid);
        }

        qd_get_dislikes_req reqStruct = builder.build();

        qd_request.Builder reqbuilder = new qd_request.Builder();

        reqbuilder.qd_get_dislikes(reqStruct);
        qd_request req = reqbuilder.build();

        byte[] data = qd_mailer.ADAPTER.encode(encodeReq(TAG, req));

        // The current RC4 key is read at call time, and addLen applies the length prefix to the
        // encrypted bytes.
        return addLen(MessageCrypto.encrypt(data, RC4Key.getInstance().curKey));
    }

    protected qd_mailer encodeReq(String TAG, qd_request req) {
        qd_mailer mailer = Protocol.composeQdMailer(serialId, req, msgType, senderId, senderType, receiverId, receiverType, serviceId);
        // Type 100019 is never dumped; any other type is logged through dumpReqStr.
        if (msgType != 100019)
            dumpReqStr(TAG, mailer.toString());
        return mailer;
    }
}
