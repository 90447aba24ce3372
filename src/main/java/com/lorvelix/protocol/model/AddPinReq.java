/*
 * Encodes a request of type 100010 carrying a pin name and the buddy jids to put under it.
 * encode() fills qd_add_pin_req and wraps it in a qd_request. encodeReq() composes the qd_mailer
 * header from inherited fields. The bytes are then serialized, encrypted with the current key and
 * framed by addLen.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.MessageCrypto;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;

import java.util.List;

import qd.protocol.messages.qd_add_pin_req;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;

public class AddPinReq extends MsgReq {
	private static final String TAG = AddPinReq.class.getSimpleName();
    private List<String> mJids = null;
    private String mPinName = null;
	public AddPinReq(String name, List<String> buddies) {
		super(100010, null, null, null, null);
        mPinName = name;
        mJids = buddies;
	}


	@Override
	public byte[] encode() {
		qd_add_pin_req.Builder addpinBuilder = new qd_add_pin_req.Builder().pin_name(mPinName).buddy_jids(mJids);

		qd_add_pin_req addpin = addpinBuilder.build();
		qd_request req = new qd_request.Builder()
				.qd_add_pin(addpin)
				.build();
		byte[] result = qd_mailer.ADAPTER.encode(encodeReq(TAG, req));
		result = MessageCrypto.encrypt(result, RC4Key.getInstance().curKey);
		return addLen(result);
	}


    protected qd_mailer encodeReq(String tag, qd_request req) {
        qd_mailer mailer = Protocol.composeQdMailer(serialId, req, msgType,
                senderId, senderType, receiverId, receiverType, serviceId);
        // The mailer text is dumped for every message type except 100019.
        if (msgType != 100019) {
            dumpReqStr(tag, mailer.toString());
        }
        return mailer;
    }

}
