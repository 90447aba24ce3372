package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_mailer;

/**
 * Copies the delete-pin result code from a decoded mailer's response set into ret.
 */
public class DeletePinResp extends MsgResp {
    public Integer ret;
    public DeletePinResp(qd_mailer mailer) {
		super(mailer);
        ret = mailer.response_set.qd_delete_pin.qd_result;
    }

}
