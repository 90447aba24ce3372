/*
 * Heartbeat request flagged as a ping. Its encode returns Protocol.getPingData() directly instead
 * of building and encrypting a mailer, and logs each call.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.utils.LogUtil;

public class PingReq extends MsgReq {
    private static final String TAG = PingReq.class.getSimpleName();
    public PingReq() {
        super(true);
    }

    @Override
    public byte[] encode() {
        LogUtil.verbose(TAG, "[ping data]");
        return Protocol.getPingData();
    }
}
