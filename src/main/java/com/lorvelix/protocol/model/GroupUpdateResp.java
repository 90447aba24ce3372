package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_mailer;

public class GroupUpdateResp extends ServiceResp {
    public Integer ret;

    public GroupUpdateResp(qd_mailer mailer) {
        super(mailer);
        if (gpmailer != null) {
            ret = gpmailer.response.update_group.result;
        }
    }
}
