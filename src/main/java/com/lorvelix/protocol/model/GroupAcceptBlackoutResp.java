/*
 * Reads the accept_blackout result from the group reply; ret stays null when the base class
 * provides no group mailer.
 */
package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_mailer;

public class GroupAcceptBlackoutResp extends ServiceResp {
    public Integer ret;

    public GroupAcceptBlackoutResp(qd_mailer mailer) {
        super(mailer);
        if (gpmailer != null) {
            ret = gpmailer.response.accept_blackout.result;
        }
    }
}
