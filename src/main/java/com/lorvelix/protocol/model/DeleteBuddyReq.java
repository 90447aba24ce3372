/*
 * Encodes a request of type 100008 that removes the listed buddy jids. encode() puts the list into
 * qd_delete_buddy_req and wraps it in a qd_request. encodeReq() composes the qd_mailer from
 * inherited header fields. The result is serialized, encrypted with the key current at that moment
 * and framed with addLen.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.MessageCrypto;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;

import java.util.List;

import qd.protocol.messages.qd_delete_buddy_req;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;

public class DeleteBuddyReq extends MsgReq {
	private static final String TAG = DeleteBuddyReq.class.getSimpleName();
    private List<String> mJids = null;
	public DeleteBuddyReq(List<String> buddies) {
		super(100008, null, null, null, null);
        mJids = buddies;
	}


	@Override
	public byte[] encode() {
		qd_delete_buddy_req.Builder deleteBuilder = new qd_delete_buddy_req.Builder().buddy_jids(mJids);

		qd_delete_buddy_req delete = deleteBuilder.build();
		qd_request req = new qd_request.Builder()
				.qd_delete_buddy(delete)
				.build();
		byte[] result = qd_mailer.ADAPTER.encode(encodeReq(TAG, req));
		result = MessageCrypto.encrypt(result, RC4Key.getInstance().curKey);
		// addLen receives the encrypted bytes, so whatever it adds stays outside the cipher.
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
