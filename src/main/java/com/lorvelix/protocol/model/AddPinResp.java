/*
 * Copies the add-pin result code from a decoded mailer's response set into ret.
 */
package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_mailer;

public class AddPinResp extends MsgResp {
    public Integer ret;
	public AddPinResp(qd_mailer mailer) {
		super(mailer);
        ret = mailer.response_set.qd_add_pin.qd_result;
	}

}
