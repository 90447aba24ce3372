package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_mailer;

public class GroupMemberUpdateResp extends ServiceResp {
    public Integer ret;

    public GroupMemberUpdateResp(qd_mailer mailer) {
        super(mailer);
        if (gpmailer != null) {
            ret = gpmailer.response.update_member.result;
        }
    }
}
