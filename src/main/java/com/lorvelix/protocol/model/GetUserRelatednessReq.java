/*
 * Builds the encrypted request for relatedness data about one buddy, with an optional action code
 * and list of jids. It is nested in a qd_request, wrapped in a qd_mailer by encodeReq, then
 * encoded, encrypted with the current RC4 key and passed to addLen.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.MessageCrypto;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;

import java.util.ArrayList;

import qd.protocol.messages.qd_get_user_relatedness_req;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;

public class GetUserRelatednessReq extends MsgReq {
	private static final String TAG = GetUserRelatednessReq.class.getSimpleName();
	private String buddy_jid;
	private int action = 0;
	private ArrayList<String> jids;

	public GetUserRelatednessReq(String buddyJid, int action, ArrayList<String> jids) {
		super(100023, null, null, null, null);
		this.buddy_jid = buddyJid;
		this.action = action;
		this.jids = jids;
	}

	public GetUserRelatednessReq(String buddyJid) {
		// The one-argument form passes -1 as the action and no jids.
		this(buddyJid, -1, null);
	}

	@Override
	public byte[] encode() {
		qd_get_user_relatedness_req.Builder get_user_relatedness = new qd_get_user_relatedness_req.Builder();
		// buddy_jid and jids are set only when non-null. action is always written, so -1 or 0 is
		// sent as given.
		if(this.buddy_jid!=null)
			get_user_relatedness.buddy_jid(buddy_jid);
		get_user_relatedness.action(action);
		if(this.jids!=null)
			get_user_relatedness.jids(jids);

		qd_request req = new qd_request.Builder().qd_get_user_relatedness(get_user_relatedness.build()).build();
		return addLen(MessageCrypto.encrypt(qd_mailer.ADAPTER.encode(encodeReq(TAG,req)),RC4Key.getInstance().curKey));
	}

	protected qd_mailer encodeReq(String TAG, qd_request req) {
		qd_mailer msg = Protocol.composeQdMailer(serialId, req, msgType, senderId, senderType, receiverId, receiverType,serviceId);
		if(msgType != 100019) {
			dumpReqStr(TAG,msg.toString());
		}
		return msg;
	}
}
