/*
 * Encodes a request of type 100006 that answers a buddy request for one jid, optionally with an
 * action code. encode() builds qd_approve_buddy_req and wraps it in a qd_request and mailer. It
 * then serializes, encrypts with the current key and frames the bytes with addLen.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.MessageCrypto;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;

import qd.protocol.messages.qd_approve_buddy_req;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;

public class ApproveBuddyReq extends MsgReq {
	private static final String TAG = ApproveBuddyReq.class.getSimpleName();
	/**
	 * -1 marks that no action was given; the one-argument constructor keeps it.
	 */
	private int mAction = -1;
    private String mJid = null;
	public ApproveBuddyReq(String jid) {
		super(100006, null, null, null, null);
        mJid = jid;
	}
	public ApproveBuddyReq(String jid, int action, String msg_id, String clientip, String deviceinfo) {
		super(100006, null, null, msg_id, clientip, deviceinfo);
        mJid = jid;
        mAction = action;
	}

	@Override
	public byte[] encode() {
		qd_approve_buddy_req.Builder approveBuilder = new qd_approve_buddy_req.Builder();
		approveBuilder.buddy_jid(mJid);
		// Only a value of 0 or more is set, so an action of -1 leaves the field out of the
		// message.
		if(mAction >= 0){
			approveBuilder.action(mAction);
		}
		qd_approve_buddy_req approve = approveBuilder.build();
		qd_request req = new qd_request.Builder()
				.qd_approve_buddy(approve)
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
