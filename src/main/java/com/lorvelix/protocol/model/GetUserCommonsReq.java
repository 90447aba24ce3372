/*
 * Encodes a user-commons request for a list of jids. encode puts the jids into the body and wraps
 * it in a request and then a mailer via encodeReq. The mailer is serialized, encrypted with the
 * current RC4 key and length-prefixed by addLen.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;
import com.lorvelix.protocol.codec.MessageCrypto;

import java.util.ArrayList;

import qd.protocol.messages.qd_get_user_commons_req;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;

public class GetUserCommonsReq extends MsgReq {
	private static final String TAG = GetUserCommonsReq.class.getSimpleName();

	/**
	 * Held by reference from the constructor and read only when encode runs.
	 */
	private ArrayList<String> jids;

	public GetUserCommonsReq(ArrayList<String> jids) {
		super(100027, null, null, null, null);
		this.jids = jids;
	}

	@Override
	public byte[] encode() {
		qd_get_user_commons_req.Builder builder = new qd_get_user_commons_req.Builder();
		// A null list leaves jids unset in the body, while an empty list is passed through as is.
		if (jids != null) {
			builder.jids(jids);
		}

		qd_get_user_commons_req reqStruct = builder.build();

		qd_request.Builder reqbuilder = new qd_request.Builder();

		reqbuilder.qd_get_user_commons(reqStruct);
		qd_request req = reqbuilder.build();

		byte[] data = qd_mailer.ADAPTER.encode(encodeReq(TAG, req));

		// The key is read at call time, and the length prefix goes on the encrypted bytes.
		return addLen(MessageCrypto.encrypt(data,
				RC4Key.getInstance().curKey));
	}

	protected qd_mailer encodeReq(String TAG, qd_request req) {
		qd_mailer mailer = Protocol.composeQdMailer(serialId, req, msgType, senderId, senderType, receiverId, receiverType, serviceId);
		// Type 100019 is not dumped; other types are logged through dumpReqStr.
		if (msgType != 100019)
			dumpReqStr(TAG, mailer.toString());
		return mailer;
	}
}
