package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_mailer;

public class GroupQuitResp extends ServiceResp {
    public Integer ret;

    public GroupQuitResp(qd_mailer mailer) {
        super(mailer);
        if (gpmailer != null) {
            ret = gpmailer.response.quit_group.result;
        }
    }
}
