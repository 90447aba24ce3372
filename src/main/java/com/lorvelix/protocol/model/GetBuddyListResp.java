/*
 * Turns a decoded mailer's buddy-list response into a result code and a list of QdUserInfo
 * objects. The constructor reads the body from the mailer's response set and copies the result. It
 * then passes each buddy through parseFromQdbuddy, which maps known attribute keys onto fields.
 * Text values are decoded with StringCodec and numeric ones with IntValue. Unrecognised keys are
 * logged at verbose level and otherwise ignored.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.IntValue;
import com.lorvelix.protocol.codec.StringCodec;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.qd_buddy;
import qd.protocol.messages.qd_get_buddy_list_res;
import qd.protocol.messages.qd_kv;
import qd.protocol.messages.qd_mailer;

public class GetBuddyListResp extends MsgResp {
	private static final String TAG = GetBuddyListResp.class.getSimpleName();

	/**
	 * Filled in the same order as the response's buddy list; it starts empty and stays empty when
	 * the response carries no buddies.
	 */
	public List<QdUserInfo> buddys = new ArrayList<QdUserInfo>();
	public Integer ret;

	public GetBuddyListResp(qd_mailer mailer) {
		super(mailer);
		// The mailer must carry a buddy-list body in its response set, since its fields are read
		// without a check.
		qd_get_buddy_list_res qdrespbody = mailer.response_set.qd_get_buddy_list;
		ret = qdrespbody.qd_result;
		List<qd_buddy> buddylist = qdrespbody.buddies;
		// A null buddy list leaves buddys empty instead of failing.
		if (buddylist != null) {
			for (int i = 0; i < buddylist.size(); i++) {
				// A null entry in the response becomes a null element here, because
				// parseFromQdbuddy returns null for it, so the list size matches the response's
				// list size.
				buddys.add(parseFromQdbuddy(buddylist.get(i)));
			}
		}
	}

	/**
	 * Builds one QdUserInfo from a buddy's jid and its key/value attributes, and returns null for
	 * a null buddy. Attributes that are absent keep QdUserInfo's defaults. If a key repeats, the
	 * last value wins, because each match overwrites the field. The key "nickname" fills alias,
	 * while "self_nickname" fills nickname.
	 */
	private QdUserInfo parseFromQdbuddy(qd_buddy qdbuddy) {
		if (qdbuddy == null)
			return null;
		QdUserInfo buddyinfo = new QdUserInfo();
		buddyinfo.jid = qdbuddy.buddy_jid;
		List<qd_kv> attrs = qdbuddy.buddy_attributes;
		for (int i = 0; i < attrs.size(); i++) {
			qd_kv attr = attrs.get(i);
			if ("nickname".equals(attr.qd_key)) {
				buddyinfo.alias = StringCodec.decode(attr.qd_value);
			} else if ("avatar".equals(attr.qd_key)) {
				buddyinfo.avatar = StringCodec.decode(attr.qd_value);
			} else if ("self_nickname".equals(attr.qd_key)) {
                buddyinfo.nickname = StringCodec.decode(attr.qd_value);
            } else if ("pin_ids".equals(attr.qd_key)) {
                buddyinfo.pin_ids = StringCodec.decode(attr.qd_value);
            } else if ("scenario".equals(attr.qd_key)) {
                buddyinfo.scenario = IntValue.readFrom(attr.qd_value);
            } else if ("meet_time".equals(attr.qd_key)) {
                buddyinfo.meet_time = IntValue.readFrom(attr.qd_value);
            } else if ("care".equals(attr.qd_key)) {
                buddyinfo.care = IntValue.readFrom(attr.qd_value);
            } else if ("common_contact".equals(attr.qd_key)) {
                buddyinfo.com_contact = IntValue.readFrom(attr.qd_value);
            } else if ("top".equals(attr.qd_key)) {
                buddyinfo.top = IntValue.readFrom(attr.qd_value);
            } else if ("mute".equals(attr.qd_key)) {
                buddyinfo.mute = IntValue.readFrom(attr.qd_value);
            } else if ("care_from".equals(attr.qd_key)) {
                buddyinfo.care_from = IntValue.readFrom(attr.qd_value);
            } else if ("star".equals(attr.qd_key)) {
                buddyinfo.star = IntValue.readFrom(attr.qd_value);
            } else if ("gender".equals(attr.qd_key)) {
                buddyinfo.gender = StringCodec.decode(attr.qd_value);
            } else if ("birthday".equals(attr.qd_key)) {
                buddyinfo.birthday = StringCodec.decode(attr.qd_value);
            } else if ("vip_type".equals(attr.qd_key)) {
                buddyinfo.vip_type = StringCodec.decode(attr.qd_value);
            } else if ("vip_jid".equals(attr.qd_key)) {
                buddyinfo.vip_jid = StringCodec.decode(attr.qd_value);
            } else {
				// An unmatched key only produces a verbose log line with its raw value; parsing of
				// the remaining attributes continues.
				LogUtil.verbose(TAG, "unparse kv [ key:" + attr.qd_key
						+ ",value:" + attr.qd_value);
			}

		}
		return buddyinfo;
	}
}
