package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_mailer;

/**
 * Copies the approve-buddy result code from a decoded mailer's response set into ret.
 */
public class ApproveBuddyResp extends MsgResp {
    public Integer ret;
	public ApproveBuddyResp(qd_mailer mailer) {
		super(mailer);
        ret = mailer.response_set.qd_approve_buddy.qd_result;
	}

}
