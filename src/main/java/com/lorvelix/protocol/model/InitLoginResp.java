package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_mailer;

public class InitLoginResp extends MsgResp {
    public String serverRam;

    public InitLoginResp(qd_mailer mailer) {
        super(mailer);
        serverRam = mailer.response_set.qd_init_login.server_ram;
    }
}
