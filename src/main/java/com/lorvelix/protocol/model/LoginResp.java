package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_mailer;

/**
 * 登录应答：mailer的sender_id为登录用户的jid
 */
public class LoginResp extends MsgResp {
    public String sessionKey;

    public LoginResp(qd_mailer mailer) {
        super(mailer);
        sessionKey = mailer.response_set.qd_login.session_key;
    }
}
