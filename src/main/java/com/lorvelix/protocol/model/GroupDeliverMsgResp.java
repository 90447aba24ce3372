/*
 * Extracts the deliver_message result and the server timestamp, decoded by
 * IdCodec.decodeTimestamp; both stay null when the base class supplies no group mailer.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.IdCodec;

import qd.protocol.messages.gp_deliver_message_res;
import qd.protocol.messages.qd_mailer;

public class GroupDeliverMsgResp extends ServiceResp{
    public Integer ret;
    public Integer timestamp;

    public GroupDeliverMsgResp(qd_mailer mailer) {
        super(mailer);
        if (gpmailer != null) {
            gp_deliver_message_res res = gpmailer.response.deliver_message;
            ret = res.result;
            timestamp = IdCodec.decodeTimestamp(res.timestamp);
        }
    }
}
