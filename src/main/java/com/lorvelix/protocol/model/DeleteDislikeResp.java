/*
 * Copies the delete-dislike result code from a decoded mailer's response set into ret.
 */
package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_mailer;

public class DeleteDislikeResp extends MsgResp {
    public Integer ret;
    public DeleteDislikeResp(qd_mailer mailer) {
		super(mailer);
        ret = mailer.response_set.qd_delete_dislike.qd_result;
    }

}
