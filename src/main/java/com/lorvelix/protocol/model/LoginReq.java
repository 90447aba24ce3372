package com.lorvelix.protocol.model;

import app.io.ByteString;

import com.lorvelix.protocol.base.RC4Key;
import com.lorvelix.protocol.codec.MessageCrypto;
import com.lorvelix.protocol.codec.StringCodec;

import qd.protocol.messages.qd_login_req;
import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;

/**
 * 登录：登录帐号放在mailer的sender_type("jid"/"phone")和sender_id中，
 * secret_ram为用密码作key对server_ram做RC4的结果
 */
public class LoginReq extends MsgReq {
    private static final String TAG = LoginReq.class.getSimpleName();
    private String mServerRam;
    private String mPwd;
    private String mVersion;
    private String mPlatform;
    private String mDeviceId;
    private boolean mAutoLogin;

    public LoginReq(String serverRam, String pwd, String version, String platform, String loginType,
                    String loginId, String deviceId, boolean autoLogin) {
        super(100001, loginId, loginType, null, null);
        mServerRam = serverRam;
        mPwd = pwd;
        mVersion = version;
        mPlatform = platform;
        mDeviceId = deviceId;
        mAutoLogin = autoLogin;
    }

    @Override
    public byte[] encode() {
        byte[] secret = MessageCrypto.encrypt(StringCodec.encode(mServerRam), mPwd);
        qd_login_req login = new qd_login_req.Builder()
                .server_ram(mServerRam)
                .secret_ram(ByteString.of(secret))
                .device_id(mDeviceId)
                .app_version(mVersion)
                .platform(mPlatform)
                .auto_login(mAutoLogin)
                .build();
        qd_request req = new qd_request.Builder().qd_login(login).build();
        return addLen(MessageCrypto.encrypt(qd_mailer.ADAPTER.encode(encodeReq(TAG, req)),
                RC4Key.getInstance().curKey));
    }
}
