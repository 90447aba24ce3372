/*
 * Encodes a request of type 100014 that sends a list of jids as dislike_jids. encode() builds the
 * request body, and encodeReq() wraps it in a qd_mailer with the inherited header fields. The
 * serialized mailer is then encrypted with the current key before addLen frames it.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.MessageCrypto;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;

import java.util.List;

import qd.protocol.messages.qd_add_dislike_req;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;

public class AddDislikeReq extends MsgReq {
	private static final String TAG = AddDislikeReq.class.getSimpleName();
    private List<String> mJids = null;

	public AddDislikeReq(List<String> dislikeList) {
		super(100014, null, null, null, null);
        mJids = dislikeList;
	}
    /**
     * Same as the one-argument form, but it passes a device-info string through the six-argument
     * parent constructor.
     */
    public AddDislikeReq(List<String> dislikeList,String mDevInfo) {
        super(100014, null, null, null, null,mDevInfo);
        mJids = dislikeList;
    }

	@Override
	public byte[] encode() {
		qd_add_dislike_req.Builder adddislikeBuilder = new qd_add_dislike_req.Builder().dislike_jids(mJids);
		qd_add_dislike_req adddislike = adddislikeBuilder.build();
		qd_request req = new qd_request.Builder()
				.qd_add_dislike(adddislike)
				.build();
		byte[] result = qd_mailer.ADAPTER.encode(encodeReq(TAG, req));
		// Encryption runs on the whole serialized mailer, header included.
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
