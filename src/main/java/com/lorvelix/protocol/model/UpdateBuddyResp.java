/*
 * Exposes the result code of an update-buddy response, read from the mailer's response_set, as
 * ret.
 */
package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_mailer;

public class UpdateBuddyResp extends MsgResp {
    public Integer ret;

    public UpdateBuddyResp(qd_mailer mailer) {
        super(mailer);
        ret = mailer.response_set.qd_update_buddy.qd_result;
    }
}
