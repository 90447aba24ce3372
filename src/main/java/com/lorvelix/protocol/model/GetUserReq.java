/*
 * Holds the attribute key strings shared by the user requests and responses, and builds the
 * encrypted request for one user's attributes. Each true flag adds a value-less key that names an
 * attribute to fetch. encode adds these keys in a fixed order, plus the user jid and an optional
 * visit cause. It nests the result in qd_request and, through encodeReq, in qd_mailer, then
 * serializes, encrypts with the current RC4 key and passes it to addLen. GetUserListResp compares
 * these keys with equals, so changing a string changes both what is asked for and what is
 * recognised.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.MessageCrypto;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;

import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.qd_get_user_req;
import qd.protocol.messages.qd_kv;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;

public class GetUserReq extends MsgReq{
	private static final String TAG = GetUserReq.class.getSimpleName();
	/**
	 * Wire names of user attributes. They travel as qd_kv keys, so each must match the server's
	 * spelling exactly.
	 */
	public static final String KEY_GENDER = "gender";
	public static final String KEY_BIRTHDAY = "birthday";
	public static final String KEY_NICKNAME = "nickname";
	public static final String KEY_AVATAR = "avatar";
	public static final String KEY_AVATAR_COUNT = "avatar_count";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_PLATFORM = "platform";	
	public static final String KEY_DEVICE_TYPE = "device_type";
	public static final String KEY_DEVICE_ID = "device_id";
	public static final String KEY_DEVICE_TOKEN = "device_token";
	public static final String KEY_APP_VERSION = "app_version";
	public static final String KEY_CELLPHONE = "cellphone";
	public static final String KEY_JID = "jid";
	public static final String KEY_VIP = "vip";
	public static final String KEY_SHOW_PREVIEW = "show_preview";
	public static final String KEY_IS_BUDDY = "is_buddy";
	
	public static final String KEY_RELATIONSHIP = "relationship";
	public static final String KEY_LABELS = "labels";
	
	public static final String KEY_BIO = "bio";
	public static final String KEY_MOOD = "mood";
	public static final String KEY_VOCATION = "vocation";
	public static final String KEY_COMPANY = "company";
	public static final String KEY_EDUCATION = "education";
	public static final String KEY_HOMETOWN = "hometown";
	public static final String KEY_POSITION = "position";
	public static final String KEY_COMMON_CONTACT = "common_contact";
	public static final String KEY_BLACKBOARD = "blackboard";
	public static final String KEY_STATE = "state";
	public static final String KEY_VCR = "vcr";
	public static final String KEY_AVATAR_STATE = "avatar_state";
	public static final String KEY_INVITE_CODE = "invitation_code";
	public static final String KEY_BACKGROUND = "background";
	public static final String KEY_VIP_TYPE = "vip_type";
	public static final String KEY_VIP_JID = "vip_jid";
	public static final String KEY_DIAMOND = "diamond";
	public static final String KEY_SCORE = "score";
	public static final String KEY_SCHOOL = "school";
	public static final String KEY_SCHOOL_ID = "school_id";
	public static final String KEY_VISIT_CAUSE = "visit_cause";
	public static final String KEY_STAR = "star";

	public static final String KEY_STATUS = "status";
	public static final String KEY_STATUS_TIME = "status_time";
	public static final String KEY_LIVING_AT = "living_at";

	public static final String KEY_PREF_MESSAGE = "pref_message";
	public static final String KEY_PREF_STORY_COMMENT = "pref_story_comment";
	public static final String KEY_PREF_STORY_VIEW = "pref_story_view";
	public static final String KEY_PREF_STORY_STRANGER = "pref_story_stranger";
	public static final String KEY_MUTE = "mute";

	private String mUserJid;
	/**
	 * Zero by default, which is sent; only a negative value leaves visit_cause out of the request.
	 */
	private int mVisitCause = 0;
	//attri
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
	 * Set only by the long constructor; the other constructors leave every flag false.
	 */
	private boolean mHasShowPreview;
	
	/**
	 * Asks for no attributes, only the jid and the visit cause.
	 */
	public GetUserReq(String userJid, int visitCause) {
		super(100004, null, null, null, null);
		mUserJid = userJid;
		mVisitCause = visitCause;
	}

	/**
	 * The parameter order differs from the field order: phone, jid and vip come after showPreview,
	 * so callers must pass the booleans in exactly this order.
	 */
	public GetUserReq(String userJid, boolean gender, boolean birthday, boolean nickname, boolean avatar, boolean email, 
			boolean platform, boolean device_type, boolean device_id, boolean device_token, boolean app_version, boolean showPreview,
			boolean phone,boolean jid,boolean vip, int visitCause) {
		super(100004, null, null, null, null);
		mUserJid = userJid;
		mHasPhone = phone;
		mHasJid = jid;
		mHasVip = vip;
		mHasGender = gender;
		mHasBirthday = birthday;
		mHasNickname = nickname;
		mHasAvatar = avatar;
		mHasEmail = email;
		mHasPlatform = platform;
		mHasDeviceType = device_type;
		mHasDeviceId = device_id;
		mHasDeviceToken = device_token;
		mHasAppVersion = app_version;
		mHasShowPreview = showPreview;
		mVisitCause = visitCause;
	}
	
	/**
	 * Uses the MsgReq constructor that takes a serial id. The visit cause keeps its default of 0
	 * and is therefore sent.
	 */
	public GetUserReq(int serialId, String userJid) {
		super(serialId, 100004, null, null, null, null, null);
		mUserJid = userJid;
	}
	

	@Override
	public byte[] encode() {
		// Keys follow a fixed order: gender, cellphone, jid, vip, birthday, nickname, avatar,
		// email, platform, device_type, device_id, device_token, app_version, show_preview.
		// Constructor argument order has no effect on it.
		List<qd_kv> set = new ArrayList<qd_kv>();
		
		if(mHasGender) {
			qd_kv kvGender = new qd_kv.Builder().qd_key(KEY_GENDER).build();
			set.add(kvGender);
		}
		
		if(mHasPhone) {
			qd_kv kvPhone = new qd_kv.Builder().qd_key(KEY_CELLPHONE).build();
			set.add(kvPhone);
		}
		
		if(mHasJid) {
			qd_kv kvJid = new qd_kv.Builder().qd_key(KEY_JID).build();
			set.add(kvJid);
		}
		
		if(mHasVip) {
			qd_kv kvVip = new qd_kv.Builder().qd_key(KEY_VIP).build();
			set.add(kvVip);
		}
		
		if(mHasBirthday) {
			qd_kv kvBirthday = new qd_kv.Builder().qd_key(KEY_BIRTHDAY).build();
			set.add(kvBirthday);
		}
		
		if(mHasNickname) {
			qd_kv kvNick = new qd_kv.Builder().qd_key(KEY_NICKNAME).build();
			set.add(kvNick);
		}
		
		if(mHasAvatar) {
			qd_kv kvAvatar = new qd_kv.Builder().qd_key(KEY_AVATAR).build();
			set.add(kvAvatar);
		}
		
		if(mHasEmail) {
			qd_kv kvEmail = new qd_kv.Builder().qd_key(KEY_EMAIL).build();
			set.add(kvEmail);
		}
		
		if(mHasPlatform) {
			qd_kv kvPlat = new qd_kv.Builder().qd_key(KEY_PLATFORM).build();
			set.add(kvPlat);		
		}
		
		if(mHasDeviceType) {
			qd_kv kvDeviceType = new qd_kv.Builder().qd_key(KEY_DEVICE_TYPE).build();
			set.add(kvDeviceType);
		}
		
		if(mHasDeviceId) {
			qd_kv kvDeviceId = new qd_kv.Builder().qd_key(KEY_DEVICE_ID).build();
			set.add(kvDeviceId);
		}
		
		if(mHasDeviceToken) {
			qd_kv kvDeviceToken = new qd_kv.Builder().qd_key(KEY_DEVICE_TOKEN).build();
			set.add(kvDeviceToken);
		}
		
		if(mHasAppVersion) {
			qd_kv kvAppVersion = new qd_kv.Builder().qd_key(KEY_APP_VERSION).build();
			set.add(kvAppVersion);
		}
		
		if(mHasShowPreview) {
			qd_kv kvShowPreview = new qd_kv.Builder().qd_key(KEY_SHOW_PREVIEW).build();
			set.add(kvShowPreview);
		}
		
		qd_get_user_req.Builder getUserBuilder = new qd_get_user_req.Builder().user_jid(mUserJid).user_attributes(set);
		// Example: a visitCause of -1 omits visit_cause from the request, while 0 or 3 is sent as
		// given.
		if(mVisitCause >= 0){
			getUserBuilder.visit_cause(mVisitCause);
		}
		qd_get_user_req getUserReq = getUserBuilder.build();

		qd_request req = new qd_request.Builder().qd_get_user(getUserReq).build();
		// The RC4 key is read when encode runs, so a key change after construction still applies
		// to this request.
		return addLen(MessageCrypto.encrypt(qd_mailer.ADAPTER.encode(encodeReq(TAG,req)),RC4Key.getInstance().curKey));
	}
	
	protected qd_mailer encodeReq(String TAG, qd_request req) {
		qd_mailer msg = Protocol.composeQdMailer(serialId, req, msgType, senderId, senderType, receiverId, receiverType,serviceId);
		// Type 100019 is never dumped; any other type is logged as text first.
		if(msgType != 100019) {
			dumpReqStr(TAG,msg.toString());
		}
		return msg;
	}
}
