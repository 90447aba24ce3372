/*
 * Copies a password-update result code from the response mailer into ret; the source field here is
 * result, not qd_result.
 */
package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_mailer;

public class UpdateUserPwdResp extends MsgResp {
    private static final String TAG = UpdateUserPwdResp.class.getSimpleName();
    public Integer ret;

    public UpdateUserPwdResp(qd_mailer mailer) {
        super(mailer);
        ret = mailer.response_set.qd_update_user_password.result;
    }
}
