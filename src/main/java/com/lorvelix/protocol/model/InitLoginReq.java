package com.lorvelix.protocol.model;

import com.lorvelix.protocol.base.RC4Key;
import com.lorvelix.protocol.codec.MessageCrypto;

import qd.protocol.messages.qd_init_login_req;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;

/**
 * 登录第一步：发送客户端随机数，服务器返回server_ram
 */
public class InitLoginReq extends MsgReq {
    private static final String TAG = InitLoginReq.class.getSimpleName();
    private String mClientRam;

    public InitLoginReq(String clientRam) {
        super(100000, null, null, null, null);
        mClientRam = clientRam;
    }

    @Override
    public byte[] encode() {
        qd_init_login_req initLogin = new qd_init_login_req.Builder().client_ram(mClientRam).build();
        qd_request req = new qd_request.Builder().qd_init_login(initLogin).build();
        return addLen(MessageCrypto.encrypt(qd_mailer.ADAPTER.encode(encodeReq(TAG, req)),
                RC4Key.getInstance().curKey));
    }
}
