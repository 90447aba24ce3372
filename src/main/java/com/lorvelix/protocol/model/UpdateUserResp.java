/*
 * Reads the update-user result code from a response mailer into ret and renders it for logging.
 */
package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_mailer;

public class UpdateUserResp extends MsgResp {
    private static final String TAG = UpdateUserResp.class.getSimpleName();

    public Integer ret;

    public UpdateUserResp(qd_mailer mailer) {
        super(mailer);
        ret = mailer.response_set.qd_update_user.qd_result;
    }

    @Override
    public String toString() {
        // Example: ret 0 gives "UpdateUserResp[ret:0]" followed directly by the superclass text,
        // and a null ret prints as null.
        StringBuilder sb = new StringBuilder();
        sb.append(TAG).append("[").
                append("ret:").append(ret).
                append("]").
                append(super.toString());
        return sb.toString();
    }
}
