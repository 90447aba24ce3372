/*
 * Builds the encrypted wire frame for an add-buddy request of type 100005. The constructor stores
 * the target jid, nickname, note and a scenario number. encode() turns the set extras into
 * key/value attributes, wraps them in a qd_request, and lets encodeReq() put that into a qd_mailer
 * with the inherited header fields. It then serializes, encrypts with the current key and
 * length-frames the result.
 */
package com.lorvelix.protocol.model;

import app.io.ByteString;

import com.lorvelix.protocol.codec.IntValue;
import com.lorvelix.protocol.codec.MessageCrypto;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;

import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.qd_add_buddy_req;
import qd.protocol.messages.qd_kv;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;

public class AddBuddyReq extends MsgReq {
	private static final String TAG = AddBuddyReq.class.getSimpleName();
	private int mFrom = 0;
    private String mJid = null;
    private String mNickname = null;
    private String mNote = null;
    private String mPinIds = null;

    public AddBuddyReq(String jid, String nickname, int from, String note) {
		super(100005, null, null, null, null);
        mJid = jid;
        mNickname = nickname;
        mNote = note;
        mFrom = from;
	}


	@Override
	public byte[] encode() {
        // Attributes go into one list in a fixed order: nickname, then scenario, then note. The
        // builder is handed that same list after each addition; with none set, buddy_attributes is
        // never called.
        qd_add_buddy_req.Builder addbuddyBuilder = new qd_add_buddy_req.Builder().buddy_jid(mJid);
        List<qd_kv> attributes = new ArrayList<qd_kv>();
        if(mNickname != null){
            qd_kv nicknamekv = new qd_kv.Builder()
                    .qd_key("nickname")
                    .qd_value(ByteString.encodeUtf8(mNickname))
                    .build();
            attributes.add(nicknamekv);
            addbuddyBuilder.buddy_attributes(attributes);
        }
		// Only positive values are sent, so the default 0 or a negative value leaves the scenario
		// out. The number is packed through IntValue, not sent as UTF-8 text.
		if(mFrom > 0){
            qd_kv fromkv = new qd_kv.Builder()
                    .qd_key("scenario")
                    .qd_value(ByteString.of(new IntValue(mFrom).toBytes()))
                    .build();
            attributes.add(fromkv);
            addbuddyBuilder.buddy_attributes(attributes);
		}

        if(mNote != null){
            qd_kv notekv = new qd_kv.Builder()
                    .qd_key("note")
                    .qd_value(ByteString.encodeUtf8(mNote))
                    .build();
            attributes.add(notekv);
            addbuddyBuilder.buddy_attributes(attributes);
        }
        qd_add_buddy_req addbuddy = addbuddyBuilder.build();
		qd_request req = new qd_request.Builder()
				.qd_add_buddy(addbuddy)
				.build();
		byte[] result = qd_mailer.ADAPTER.encode(encodeReq(TAG, req));
		// The key is read from the RC4Key singleton when encode() runs, not at construction.
		result = MessageCrypto.encrypt(result, RC4Key.getInstance().curKey);
		return addLen(result);
	}

    /**
     * The mailer text is dumped for every message type except 100019. The returned mailer is what
     * encode() serializes.
     */
    protected qd_mailer encodeReq(String tag, qd_request req) {
        qd_mailer mailer = Protocol.composeQdMailer(serialId, req, msgType,
                senderId, senderType, receiverId, receiverType, serviceId);
        if (msgType != 100019) {
            dumpReqStr(tag, mailer.toString());
        }
        return mailer;
    }


}
