/*
 * Base for service replies. After the header is copied, the nested response bytes are decoded as a
 * gp_mailer when the receiver id is "10000001", or as a pay_mailer when it is "10000005". For any
 * other receiver, both stay null.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.utils.LogUtil;

import java.io.IOException;

import qd.protocol.messages.gp_mailer;
import qd.protocol.messages.pay_mailer;
import qd.protocol.messages.qd_mailer;

public abstract class ServiceResp extends MsgResp {
    private static final String TAG = ServiceResp.class.getSimpleName();

    public gp_mailer gpmailer;
    /**
     * Pay subclasses read their fields only when this is non-null.
     */
    public pay_mailer paymailer;

    public ServiceResp(qd_mailer mailer) {
        super(mailer);
        if ("10000001".equals(mailer.receiver_id)) {
            byte[] gpMailerBytes = mailer.response_set.qd_service.response.toByteArray();
            decodeGpMailer(gpMailerBytes);
        } else if ("10000005".equals(mailer.receiver_id)) {
            byte[] payMailerBytes = mailer.response_set.qd_service.response.toByteArray();
            decodePayMailer(payMailerBytes);
        }
    }

    private void decodeGpMailer(byte[] gpMailerBytes) {
        if (gpMailerBytes != null) {
            try {
                gpmailer = gp_mailer.ADAPTER.decode(gpMailerBytes);
            } catch (IOException e) {
                LogUtil.verbose(TAG, "parse gp_mailer error.");
                e.printStackTrace();
            }
        }
    }

    private void decodePayMailer(byte[] payMailerBytes) {
        if (payMailerBytes != null) {
            try {
                paymailer = pay_mailer.ADAPTER.decode(payMailerBytes);
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.verbose(TAG, "parse paymailer error.");
            }
        }
    }
}
