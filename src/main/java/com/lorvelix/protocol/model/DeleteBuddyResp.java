/*
 * Copies the delete-buddy result code from a decoded mailer's response set into ret.
 */
package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_mailer;

public class DeleteBuddyResp extends MsgResp {
    public Integer ret;
    public DeleteBuddyResp(qd_mailer mailer) {
		super(mailer);
        ret = mailer.response_set.qd_delete_buddy.qd_result;
    }

}
