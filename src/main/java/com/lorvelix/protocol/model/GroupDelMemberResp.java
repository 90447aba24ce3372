/*
 * Reads the delete_member result code from the group reply; ret stays null if no group mailer was
 * attached.
 */
package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_mailer;

public class GroupDelMemberResp extends ServiceResp {
    public Integer ret;

    public GroupDelMemberResp(qd_mailer mailer) {
        super(mailer);
        if (gpmailer != null) {
            ret = gpmailer.response.delete_member.result;
        }
    }
}
