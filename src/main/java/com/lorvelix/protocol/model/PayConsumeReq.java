/*
 * Builds a diamond consumption request from a service id, a consumption id, an amount and optional
 * extra bytes. These become a pay_consume_req inside a pay_request and a pay_mailer with code
 * 100002. ServiceReq then wraps the encoded bytes for the pay service id 10000005.
 */
package com.lorvelix.protocol.model;

import app.io.ByteString;

import com.lorvelix.protocol.base.Protocol;

import qd.protocol.messages.GroupSerialIDGenerator;
import qd.protocol.messages.pay_consume_req;
import qd.protocol.messages.pay_mailer;
import qd.protocol.messages.pay_request;

public class PayConsumeReq extends ServiceReq {
    private String service_id;
    private String consumption_id;
    private int diamond_consume;
    private ByteString extra;

    public PayConsumeReq(String service_id, String consumption_id, int diamond_consume, byte[] extra) {
        super("10000005");
        this.service_id = service_id;
        this.consumption_id = consumption_id;
        this.diamond_consume = diamond_consume;
        // A null extra leaves the field null, so encode omits it from the message.
        if (extra != null) {
            this.extra = ByteString.of(extra);
        }
    }

    @Override
    public byte[] encode() {

        pay_consume_req.Builder payConsume = new pay_consume_req.Builder();
        payConsume.service_id(service_id).consumption_id(consumption_id).diamond_consume(diamond_consume);
        if (extra != null) {
            payConsume.extra(extra);
        }

        pay_request req = new pay_request.Builder()
                .pay_consume(payConsume.build())
                .build();
        pay_mailer mailer = Protocol.composePayMailer(GroupSerialIDGenerator.getSeriId(), 100002, null, req);
        // Set before super.encode(), which reads mReqBytes to build the service payload.
        mReqBytes = pay_mailer.ADAPTER.encode(mailer);
        return super.encode();
    }
}
