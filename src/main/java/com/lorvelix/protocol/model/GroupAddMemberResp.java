/*
 * Reads the add_member result code from the group reply, leaving ret null when no group mailer is
 * present.
 */
package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_mailer;

public class GroupAddMemberResp extends ServiceResp {
    public Integer ret;

    public GroupAddMemberResp(qd_mailer mailer) {
        super(mailer);
        if (gpmailer != null) {
            ret = gpmailer.response.add_member.result;
        }
    }
}
