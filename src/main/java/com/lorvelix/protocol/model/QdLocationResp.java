/*
 * Keeps the location result code from the reply's response set after the header fields are copied.
 */
package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_mailer;

public class QdLocationResp extends MsgResp {
    public Integer ret;
    public QdLocationResp(qd_mailer mailer) {
        super(mailer);
        ret = mailer.response_set.qd_location.result;
    }
}
