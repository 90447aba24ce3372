/*
 * Builds the encrypted request that asks for attributes of several users at once, named by a list
 * of jids. Each enabled flag adds one attribute name, with no value, using the key strings on
 * GetUserReq, so GetUserListResp can match the returned pairs by the same names. encode builds the
 * attribute list and nests it in a qd_request. encodeReq wraps that in a qd_mailer, which is then
 * serialized, encrypted and handed to addLen.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.MessageCrypto;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;

import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.qd_get_user_list_req;
import qd.protocol.messages.qd_kv;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;

public class GetUserListReq extends MsgReq{
	private static final String TAG = GetUserListReq.class.getSimpleName();

	/**
	 * Passed unchanged to the request builder, so the caller's list order is the order sent.
	 */
	private List<String> mJids;
	
	private boolean mHasGender;
	private boolean mHasPhone;
	private boolean mHasJid;
	private boolean mHasVip;
	private boolean mHasBirthday;
	private boolean mHasNickname;
	private boolean mHasAvatar;
	private boolean mHasEmail;
	private boolean mHasPlatform;	
	private boolean mHasDeviceType;
	private boolean mHasDeviceId;
	private boolean mHasDeviceToken;
	private boolean mHasAppVersion;
	/**
	 * The only flag a constructor can set; it asks for the common_contact attribute.
	 */
	private boolean mHasCommonContacts;
	
	/**
	 * Leaves every attribute flag false, so the request carries the jids with an empty attribute
	 * list.
	 */
	public GetUserListReq(List<String> jids) {
		super(100022, null, null, null, null);
		mJids = jids;
	}

	public GetUserListReq(List<String> jids, boolean hasCommonContacts) {
		super(100022, null, null, null, null);
		mJids = jids;
		mHasCommonContacts = hasCommonContacts;
	}
	
	@Override
	public byte[] encode() {
		
		// Keys are appended in a fixed order (gender, cellphone, jid, vip, ... common_contact),
		// whatever order the flags were set in. Each entry holds only a key, naming what the
		// server should return.
		List<qd_kv> attris = new ArrayList<qd_kv>();
		
		if (mHasGender) {
			qd_kv kvGender = new qd_kv.Builder().qd_key(GetUserReq.KEY_GENDER).build();
			attris.add(kvGender);
		}
		
		if(mHasPhone) {
			qd_kv kvPhone = new qd_kv.Builder().qd_key(GetUserReq.KEY_CELLPHONE).build();
			attris.add(kvPhone);
		}
		
		if(mHasJid) {
			qd_kv kvJid = new qd_kv.Builder().qd_key(GetUserReq.KEY_JID).build();
			attris.add(kvJid);
		}
		
		if (mHasVip) {
			qd_kv kvVip = new qd_kv.Builder().qd_key(GetUserReq.KEY_VIP).build();
			attris.add(kvVip);
		}
		
		if (mHasBirthday) {
			qd_kv kvBirthday = new qd_kv.Builder().qd_key(GetUserReq.KEY_BIRTHDAY).build();
			attris.add(kvBirthday);
		}
		
		if (mHasNickname) {
			qd_kv kvNick = new qd_kv.Builder().qd_key(GetUserReq.KEY_NICKNAME).build();
			attris.add(kvNick);
		}
		
		if(mHasAvatar) {
			qd_kv kvAvatar = new qd_kv.Builder().qd_key(GetUserReq.KEY_AVATAR).build();
			attris.add(kvAvatar);
		}
		
		if (mHasEmail) {
			qd_kv kvEmail = new qd_kv.Builder().qd_key(GetUserReq.KEY_EMAIL).build();
			attris.add(kvEmail);
		}
		
		if (mHasPlatform) {
			qd_kv kvPlat = new qd_kv.Builder().qd_key(GetUserReq.KEY_PLATFORM).build();
			attris.add(kvPlat);
		}
		
		if (mHasDeviceType) {
			qd_kv kvDeviceType = new qd_kv.Builder().qd_key(GetUserReq.KEY_DEVICE_TYPE).build();
			attris.add(kvDeviceType);
		}
		
		if (mHasDeviceId) {
			qd_kv kvDeviceId = new qd_kv.Builder().qd_key(GetUserReq.KEY_DEVICE_ID).build();
			attris.add(kvDeviceId);
		}
		
		if (mHasDeviceToken) {
			qd_kv kvDeviceToken = new qd_kv.Builder().qd_key(GetUserReq.KEY_DEVICE_TOKEN).build();
			attris.add(kvDeviceToken);
		}
		
		if (mHasAppVersion) {
			qd_kv kvAppVersion = new qd_kv.Builder().qd_key(GetUserReq.KEY_APP_VERSION).build();
			attris.add(kvAppVersion);
		}
		
		if (mHasCommonContacts) {
			qd_kv kvCommonContact = new qd_kv.Builder().qd_key(GetUserReq.KEY_COMMON_CONTACT).build();
			attris.add(kvCommonContact);
		}
		
		qd_get_user_list_req.Builder builder = new qd_get_user_list_req.Builder().jids(mJids).set(attris);
		qd_request req = new qd_request.Builder().qd_get_user_list(builder.build()).build();
		
		// The mailer is encoded to bytes first, then encrypted with the RC4 key that is current
		// when encode runs, not when the request was built.
		return addLen(MessageCrypto.encrypt(qd_mailer.ADAPTER.encode(encodeReq(TAG,req)),RC4Key.getInstance().curKey));
	}
	
	protected qd_mailer encodeReq(String TAG, qd_request req) {
		qd_mailer msg = Protocol.composeQdMailer(serialId, req, msgType, senderId, senderType, receiverId, receiverType,serviceId);
		// Type 100019 is never dumped; every other type is logged as text before encoding.
		if(msgType != 100019) {
			dumpReqStr(TAG,msg.toString());
		}
		return msg;
	}

}
