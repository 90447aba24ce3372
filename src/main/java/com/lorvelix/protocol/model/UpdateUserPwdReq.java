/*
 * Builds the request that changes the user's password from the old one to a new one. It encodes
 * the request into an encrypted frame through encodeReq, the mailer adapter, MessageCrypto with
 * the current RC4 key, and addLen.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.codec.MessageCrypto;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.RC4Key;

import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;
import qd.protocol.messages.qd_update_user_password_req;

public class UpdateUserPwdReq extends MsgReq {
    private static final String TAG = UpdateUserPwdReq.class.getSimpleName();

    private String mOldPwd;
    private String mNewPwd;

    /**
     * Both strings go into the request unchanged, and nothing here checks them.
     */
    public UpdateUserPwdReq(String oldPwd, String newPwd) {
        super(100024, null, null, null, null);
        this.mOldPwd = oldPwd;
        this.mNewPwd = newPwd;
    }

    @Override
    public byte[] encode() {
        qd_update_user_password_req.Builder ub =
                new qd_update_user_password_req.Builder()
                        .old_password(mOldPwd).new_password(mNewPwd);

        qd_request req = new qd_request.Builder().qd_update_user_password(ub.build()).build();
        return addLen(MessageCrypto.encrypt(qd_mailer.ADAPTER.encode(encodeReq(TAG, req)), RC4Key.getInstance().curKey));
    }

    @Override
    protected qd_mailer encodeReq(String tag, qd_request req) {
        qd_mailer mailer = Protocol.composeQdMailer(serialId, req, msgType, senderId, senderType, receiverId, receiverType, serviceId);
        // the mailer carries both passwords, so its content is not dumped
        if (msgType != 100019) {
            // Only the message type is written to the log, as text of the form "msgType:" followed
            // by the number.
            dumpReqStr(tag, "msgType:" + msgType);
        }
        return mailer;
    }
}
