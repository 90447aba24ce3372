/*
 * Builds a create-payment request for a platform id, a product id and a quantity. It packs them
 * into a pay_request and a pay_mailer with code 100003. ServiceReq then adds the service envelope,
 * encryption and length.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.base.Protocol;

import qd.protocol.messages.GroupSerialIDGenerator;
import qd.protocol.messages.pay_create_payment_req;
import qd.protocol.messages.pay_mailer;
import qd.protocol.messages.pay_request;

public class PayCreatePaymentReq extends ServiceReq {
    private int pay_platment_id;
    private String product_id;
    private int product_num;
    public PayCreatePaymentReq(int pay_platment_id, String product_id, int product_num) {
        super("10000005");
        this.pay_platment_id = pay_platment_id;
        this.product_id = product_id;
        this.product_num = product_num;
    }

    @Override
    public byte[] encode() {

        pay_create_payment_req.Builder builder = new pay_create_payment_req.Builder();
        // The pay_platment_id field feeds the message's pay_platform_id; all three values are
        // always set.
        builder.pay_platform_id(pay_platment_id).product_id(product_id).product_num(product_num);

        pay_request req = new pay_request.Builder()
                .create_payment(builder.build()).build();
        pay_mailer mailer = Protocol.composePayMailer(GroupSerialIDGenerator.getSeriId(), 100003, null, req);
        // Must precede super.encode(), which wraps mReqBytes.
        mReqBytes = pay_mailer.ADAPTER.encode(mailer);
        return super.encode();
    }
}
