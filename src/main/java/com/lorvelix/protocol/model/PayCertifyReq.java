/*
 * Builds a payment certification request from the environment, a fixed platform, and an optional
 * certificate and transaction id. These go into a pay_certify_req, which is wrapped in a
 * pay_request and then a pay_mailer with code 100001. ServiceReq then adds the outer service
 * envelope for id 10000005.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.base.Protocol;

import qd.protocol.messages.GroupSerialIDGenerator;
import qd.protocol.messages.pay_certify_req;
import qd.protocol.messages.pay_mailer;
import qd.protocol.messages.pay_request;

public class PayCertifyReq extends ServiceReq {
    /**
     * Always sent as the platform value; no constructor changes it.
     */
    private String mPlatform = "android";
    private String mEnviroment;
    private String mCertificate;
    private String mTransactionId;

    public PayCertifyReq(String env, String certificate, String transId) {
        super("10000005");
        mEnviroment = env;
        mCertificate = certificate;
        mTransactionId = transId;
    }

    @Override
    public byte[] encode() {
        pay_certify_req.Builder payCertifyReq = new pay_certify_req.Builder();
        payCertifyReq.enviroment(mEnviroment).platform(mPlatform);
        if (mCertificate != null) {
            payCertifyReq.certificate(mCertificate);
        }
        if (mTransactionId != null) {
            payCertifyReq.transaction_id(mTransactionId);
        }

        pay_request req = new pay_request.Builder()
                .pay_certify(payCertifyReq.build())
                .build();
        pay_mailer mailer = Protocol.composePayMailer(GroupSerialIDGenerator.getSeriId(), 100001, null, req);
        // Must be stored before super.encode(), which wraps these bytes as the service payload.
        mReqBytes = pay_mailer.ADAPTER.encode(mailer);
        return super.encode();
    }
}
