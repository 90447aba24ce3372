/*
 * Extracts the payment result and the transaction id from a decoded pay reply; both stay null when
 * ServiceResp produced no pay_mailer.
 */
package com.lorvelix.protocol.model;

import qd.protocol.messages.pay_create_payment_res;
import qd.protocol.messages.qd_mailer;

public class PayCreatePaymentResp extends ServiceResp {
    public Integer result;
    public String transaction_id;

    public PayCreatePaymentResp(qd_mailer mailer) {
        super(mailer);
        if (paymailer != null) {
            pay_create_payment_res create_payment = paymailer.response.create_payment;
            result = create_payment.result;
            transaction_id = create_payment.transaction_id;
        }
    }
}
