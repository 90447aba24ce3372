/*
 * Holds the update-pin result code, taken from the response mailer's response_set, as ret.
 */
package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_mailer;

public class UpdatePinResp extends MsgResp {
    public Integer ret;

    public UpdatePinResp(qd_mailer mailer) {
        super(mailer);
        ret = mailer.response_set.qd_update_pin.qd_result;
    }
}
