/*
 * Encodes a message-delivery request of type 100017 carrying a body, a message type and optional
 * parameters. The short constructors fill in defaults (body id 0, more flag 0, store true unless
 * given) and pass everything to one of two full constructors, which keep the body and parameters
 * as ByteString fields. encode() copies those fields into qd_deliver_message_req, skipping unset
 * ones, then wraps it in a qd_request and mailer. It serializes, encrypts with the current key and
 * frames the bytes with addLen.
 */
package com.lorvelix.protocol.model;

import app.io.ByteString;

import com.lorvelix.protocol.codec.MessageCrypto;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;
import com.lorvelix.utils.ByteConverter;

import qd.protocol.messages.qd_deliver_message_req;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;

public class DeliverMsgReq extends MsgReq {
	private static final String TAG = DeliverMsgReq.class.getSimpleName();
	private ByteString mBody = null;
	private int mBodyId = 0;
	private int mMoreFlag = 0;
	private int mMsgType = 0;
	/**
	 * Defaults to true; only the constructors taking isReq can clear it.
	 */
	private boolean mStore = true;
	private ByteString mCParam = null;
	private ByteString mSParam = null;

	/**
	 * The text is turned into bytes with ByteConverter before delegating, so it is sent as a raw
	 * body, like the byte-array forms.
	 */
	public DeliverMsgReq(String text, String to, int type, String group_id, String uid) {
		this(ByteConverter.toBytes(text), 0, 0, type, true, to, null, group_id, uid, null);
	}

	public DeliverMsgReq(byte[] body, String to, int type, String group_id, String uid) {
		this(body, 0, 0, type, true, to, null, group_id, uid, null);
	}

	public DeliverMsgReq(byte[] body, String to, int type, String group_id, String uid, boolean isReq){
		this(body, 0, 0, type, isReq, to, null, group_id, uid, null);
	}

	public DeliverMsgReq(byte[] body, byte[] camera, int type, String to, String group_id, String devInfo) {
		this(body, 0, 0, type, true, camera, null, to, group_id, devInfo);
	}

	public DeliverMsgReq(byte[] body, String sParam, int type, String to, String group_id, String devInfo) {
		this(body, 0, 0, type, true, sParam, null, to, group_id, devInfo);
	}

	/**
	 * The byte-array parameter is stored unchanged through ByteString.of, while the string one is
	 * UTF-8 encoded. A null for either leaves its field null, so encode() omits it.
	 */
	public DeliverMsgReq(byte[] body, int bodyid, int moreflag, int type, boolean isReq, byte[] camera, String to, String to2, String uid, String devInfo) {
		super(100017, to2, null, uid, null, devInfo);
		mBody = ByteString.of(body);
		mBodyId = bodyid;
		mMoreFlag = moreflag;
		mMsgType = type;
		mStore = isReq;
		if (camera != null) mCParam = ByteString.of(camera);
		if (to != null) mSParam = ByteString.encodeUtf8(to);
	}

	public DeliverMsgReq(byte[] body, int bodyid, int moreflag, int type, boolean isReq, String sParam, String cParam, String to, String uid, String devInfo) {
		super(100017, to, null, uid, null, devInfo);
		mBody = ByteString.of(body);
		mBodyId = bodyid;
		mMoreFlag = moreflag;
		mMsgType = type;
		mStore = isReq;
		if (sParam != null) mCParam = ByteString.encodeUtf8(sParam);
		if (cParam != null) mSParam = ByteString.encodeUtf8(cParam);
	}

    @Override
	public byte[] encode() {
		qd_deliver_message_req.Builder md = new qd_deliver_message_req.Builder()
				.message_type(mMsgType)
                .message_body(mBody);
		// A body id or more flag of zero or less is omitted. store is always set, so false is sent
		// explicitly.
		if (mBodyId > 0) md.message_body_id(mBodyId);
		if (mMoreFlag > 0) md.more_flag(mMoreFlag);
		md.store(mStore);
		if (mCParam != null) md.c_parameter(mCParam);
		if (mSParam != null) md.s_parameter(mSParam);

		qd_deliver_message_req msg = md.build();
		qd_request req = new qd_request.Builder()
				.qd_deliver_message(msg)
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
