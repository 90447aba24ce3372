/*
 * Reads the certification result and the two diamond amounts from a decoded pay reply; when
 * ServiceResp decoded no pay_mailer, all three fields stay null.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.IdCodec;

import qd.protocol.messages.pay_certify_res;
import qd.protocol.messages.qd_mailer;

public class PayCertifyResp extends ServiceResp {
    public Integer result;
    public Integer diamond_pay;
    public Integer diamond_remain;

    public PayCertifyResp(qd_mailer mailer) {
        super(mailer);
        if (paymailer != null) {
            pay_certify_res payCertifyResp = paymailer.response.pay_certify;
            result = payCertifyResp.result;
            // Both amounts pass through IdCodec.toInt before storage, while result is copied as
            // is.
            diamond_pay = IdCodec.toInt(payCertifyResp.diamond_pay);
            diamond_remain = IdCodec.toInt(payCertifyResp.diamond_remain);
        }
    }
}
