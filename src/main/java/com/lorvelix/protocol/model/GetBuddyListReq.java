/*
 * Encodes a request of type 100009 that asks for the buddy list. The request body has no fields,
 * so only the mailer header built by encodeReq() varies. The serialized mailer is encrypted with
 * the current key and framed by addLen.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.MessageCrypto;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;

import qd.protocol.messages.qd_get_buddy_list_req;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;

public class GetBuddyListReq extends MsgReq {
	private static final String TAG = GetBuddyListReq.class.getSimpleName();
	public GetBuddyListReq() {
		super(100009, null, null, null, null);
	}

	/**
	 * Builds the same empty request, but passes the string to the parent as its fifth argument.
	 */
	public GetBuddyListReq(String deviceinfo) {
		super(100009, null, null, null, deviceinfo);
	}


	@Override
	public byte[] encode() {
		qd_get_buddy_list_req getbuddy = new qd_get_buddy_list_req.Builder().build();
		qd_request req = new qd_request.Builder()
				.qd_get_buddy_list(getbuddy)
				.build();
		byte[] result = qd_mailer.ADAPTER.encode(encodeReq(TAG, req));
		result = MessageCrypto.encrypt(result, RC4Key.getInstance().curKey);
		return addLen(result);
	}

    protected qd_mailer encodeReq(String tag, qd_request req) {
        qd_mailer mailer = Protocol.composeQdMailer(serialId, req, msgType,
                senderId, senderType, receiverId, receiverType, serviceId);
        if (msgType != 100019) {
            dumpReqStr(tag, mailer.toString());
        }
        return mailer;
    }

}
