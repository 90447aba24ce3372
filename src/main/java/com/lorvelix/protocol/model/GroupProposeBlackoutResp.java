package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_mailer;

public class GroupProposeBlackoutResp extends ServiceResp {
    public Integer ret;

    public GroupProposeBlackoutResp(qd_mailer mailer) {
        super(mailer);
        if (gpmailer != null) {
            ret = gpmailer.response.propose_blackout.result;
        }
    }
}
