/*
 * Converts a user-commons response into a result code and a list of QdUserCommon. One QdUserCommon
 * is built, by its own constructor, for each user in the body.
 */
package com.lorvelix.protocol.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.qd_get_user_commons_res;
import qd.protocol.messages.qd_mailer;

public class GetUserCommonsResp extends MsgResp implements Serializable {
	private static final long serialVersionUID = -366879569057722666L;
	private static final String TAG = GetUserCommonsResp.class.getSimpleName();

	public Integer ret;
	public List<QdUserCommon> commons = new ArrayList<QdUserCommon>();

	public GetUserCommonsResp(qd_mailer mailer) {
		super(mailer);
		qd_get_user_commons_res qdrespbody = mailer.response_set.qd_get_user_commons;
		ret = qdrespbody.result;
		// The size is read once, and the body's users list must be non-null here. Each element is
		// handed to QdUserCommon's constructor, with order preserved.
		int sz = qdrespbody.users.size();
		for (int i = 0; i < sz; i++) {
			QdUserCommon userCommon = new QdUserCommon(qdrespbody.users.get(i));
			commons.add(userCommon);
		}
	}
}
