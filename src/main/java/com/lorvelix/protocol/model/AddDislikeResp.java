/*
 * Reads the add-dislike response from a decoded mailer, logs it at verbose level and keeps its
 * result code in ret.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.utils.LogUtil;

import qd.protocol.messages.qd_add_dislike_res;
import qd.protocol.messages.qd_mailer;

public class AddDislikeResp extends MsgResp {
    public Integer ret;
	public AddDislikeResp(qd_mailer mailer) {
		super(mailer);
        qd_add_dislike_res resp = mailer.response_set.qd_add_dislike;
        LogUtil.v(AddDislikeResp.class.getSimpleName(),"res >>> " + resp);
        ret = resp.qd_result;
	}

}
