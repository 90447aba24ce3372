/*
 * Copies the add-buddy result code from a decoded mailer's response set into ret.
 */
package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_mailer;

public class AddBuddyResp extends MsgResp {
    public Integer ret;
	public AddBuddyResp(qd_mailer mailer) {
		super(mailer);
        ret = mailer.response_set.qd_add_buddy.qd_result;
	}

}
