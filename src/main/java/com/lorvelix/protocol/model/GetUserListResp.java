/*
 * Turns a decoded qd_mailer that carries a user-list response into the result code and one
 * QdUserInfo per returned user. Each user's attribute pairs are matched by key against the
 * GetUserReq constants. Text values go through StringCodec.decode. Numeric ones (vip,
 * show_preview, is_buddy, common_contact, state, avatar_state) go through IntValue.fromBytes.
 * Pairs with no matching key are only logged at verbose level.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.IntValue;
import com.lorvelix.protocol.codec.StringCodec;
import com.lorvelix.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.qd_get_user_list_res;
import qd.protocol.messages.qd_kv;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_user;

public class GetUserListResp extends MsgResp implements Serializable{
	
	private static final long serialVersionUID = -366879569057722666L;
	private static final String TAG = "GetUserListResp";
	
	/**
	 * Copied from the response's result field as is; nothing here checks its value.
	 */
	public Integer ret;
	
	/**
	 * Stays empty when the response has no user list, and otherwise keeps the server's order.
	 */
	public List<QdUserInfo> users = new ArrayList<QdUserInfo>();
	
	public GetUserListResp(qd_mailer msg) {
		super(msg);
		
		// Requires response_set and its qd_get_user_list to be non-null, or this line throws
		// NullPointerException before any field is set.
		qd_get_user_list_res resp = msg.response_set.qd_get_user_list;
		ret = resp.result;

		List<qd_user> uslist = resp.user_list;
		// A null list leaves users empty rather than failing.
		if(uslist != null) {
			for(int i=0;i<uslist.size();i++) {
				qd_user u = uslist.get(i);
				QdUserInfo user = new QdUserInfo();
				// Starts from the message-level jid; a jid pair in the attribute list overwrites
				// it.
				user.jid = u.jid;
				// Unlike the user list, this set is not checked for null, so a user without an
				// attribute list throws at the size call below.
				List<qd_kv> attris =  u.set;
				for(int j=0;j<attris.size();j++) {
					qd_kv kv = attris.get(j);
					// Keys are compared in sequence and the first match wins. If the same key
					// appears twice, the later pair overwrites the earlier value. Keys defined on
					// GetUserReq but not listed here, such as avatar_count, background or diamond,
					// fall through to the log branch. Example: a pair keyed "vip" sets user.vip
					// through IntValue.fromBytes, while a pair keyed "mood" sets user.mood as
					// decoded text.
					if(GetUserReq.KEY_JID.equals(kv.qd_key))
						user.jid = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_GENDER.equals(kv.qd_key))
						user.gender = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_BIRTHDAY.equals(kv.qd_key))
						user.birthday = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_NICKNAME.equals(kv.qd_key))
						user.nickname = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_AVATAR.equals(kv.qd_key))
						user.avatar = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_EMAIL.equals(kv.qd_key))
						user.email = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_PLATFORM.equals(kv.qd_key))
						user.platform = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_APP_VERSION.equals(kv.qd_key))
						user.app_verison = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_DEVICE_ID.equals(kv.qd_key))
						user.device_id = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_DEVICE_TYPE.equals(kv.qd_key))
						user.device_type = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_DEVICE_TOKEN.equals(kv.qd_key))
						user.device_token = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_CELLPHONE.equals(kv.qd_key)) 
						user.phone = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_VIP.equals(kv.qd_key))
						user.vip = IntValue.fromBytes(kv.qd_value);
					else if(GetUserReq.KEY_SHOW_PREVIEW.equals(kv.qd_key))
						user.show_preview = IntValue.fromBytes(kv.qd_value);
					else if(GetUserReq.KEY_IS_BUDDY.equals(kv.qd_key))
						user.is_buddy = IntValue.fromBytes(kv.qd_value);
					else if(GetUserReq.KEY_RELATIONSHIP.equals(kv.qd_key))
						user.relationship = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_LABELS.equals(kv.qd_key))
						user.lables = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_BIO.equals(kv.qd_key))
						user.bio = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_MOOD.equals(kv.qd_key))
						user.mood = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_VOCATION.equals(kv.qd_key))
						user.vocation = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_COMPANY.equals(kv.qd_key))
						user.company = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_EDUCATION.equals(kv.qd_key))
						user.education = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_HOMETOWN.equals(kv.qd_key))
						user.hometown = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_POSITION.equals(kv.qd_key))
						user.position = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_COMMON_CONTACT.equals(kv.qd_key))
						user.com_contact = IntValue.fromBytes(kv.qd_value);
					else if(GetUserReq.KEY_BLACKBOARD.equals(kv.qd_key))
						user.blackboard = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_STATE.equals(kv.qd_key))
						user._state = IntValue.fromBytes(kv.qd_value);
					else if(GetUserReq.KEY_VCR.equals(kv.qd_key))
						user.vcr = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_AVATAR_STATE.equals(kv.qd_key))
						user.avatarState = IntValue.fromBytes(kv.qd_value);
					else if(GetUserReq.KEY_INVITE_CODE.equals(kv.qd_key))
						user.invitationCode = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_VIP_TYPE.equals(kv.qd_key))
						user.vip_type = StringCodec.decode(kv.qd_value);
					else if(GetUserReq.KEY_VIP_JID.equals(kv.qd_key))
						user.vip_jid = StringCodec.decode(kv.qd_value);
					
					else
						LogUtil.verbose(TAG, "unparse kv [ key:"+kv.qd_key+",value:"+kv.qd_value);
				}
				// Added only after all of the user's pairs are read, so each entry is fully filled
				// in.
				users.add(user);
			}
		}
	}

}
