/*
 * Reads the consumption result, consumed amount and remaining diamonds from a decoded pay reply;
 * without a decoded pay_mailer every field stays null.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.IdCodec;

import qd.protocol.messages.pay_consume_res;
import qd.protocol.messages.qd_mailer;

public class PayConsumeResp extends ServiceResp {
    public Integer result;
    public Integer diamond_consume;
    public Integer diamond_remain;

    public PayConsumeResp(qd_mailer mailer) {
        super(mailer);
        if (paymailer != null) {
            pay_consume_res payConsumeResp = paymailer.response.pay_consume;
            result = payConsumeResp.result;
            // Both amounts are converted through IdCodec.toInt; result is copied as is.
            diamond_consume = IdCodec.toInt(payConsumeResp.diamond_consume);
            diamond_remain = IdCodec.toInt(payConsumeResp.diamond_remain);
        }
    }
}
