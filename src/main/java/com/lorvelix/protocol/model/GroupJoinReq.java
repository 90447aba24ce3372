/*
 * Encodes a join-group request. The constructor packs the user's jid, the encrypted request string
 * and the time into three gp_kv entries in that order. encode() sends them with the join way under
 * command code 100014.
 */
package com.lorvelix.protocol.model;

import app.io.ByteString;

import com.lorvelix.protocol.codec.IntValue;
import com.lorvelix.protocol.base.Protocol;

import java.util.ArrayList;

import qd.protocol.messages.GroupSerialIDGenerator;
import qd.protocol.messages.gp_join_group_req;
import qd.protocol.messages.gp_kv;
import qd.protocol.messages.gp_mailer;
import qd.protocol.messages.gp_request;

/**
 * 加入群
 * <p/>
 * jid:用户id request:加密字符串 time:时间
 */

public class GroupJoinReq extends ServiceReq {

    public static final int WAY_QRCODE = 0;//扫二维码

    /**
     * way is fixed at WAY_QRCODE; nothing in this class changes it.
     */
    private int way = WAY_QRCODE;
    private ArrayList<gp_kv> kvs = new ArrayList<gp_kv>();

    public GroupJoinReq(String jid, String request, long time) {
        super("10000001");
        kvs.add(new gp_kv.Builder().key("jid")
                .value(ByteString.encodeUtf8(jid)).build());
        kvs.add(new gp_kv.Builder().key("encrypted_string")
                .value(ByteString.encodeUtf8(request)).build());
        // The long time is cast to int before IntValue encodes it, so only the low 32 bits
        // survive; for example, 4294967296L (2^32) is sent as 0.
        kvs.add(new gp_kv.Builder().key("time")
                .value(ByteString.of(new IntValue(((int)time)).toBytes())).build());
    }

    @Override
    public byte[] encode() {
        gp_join_group_req.Builder join = new gp_join_group_req.Builder().way(way);
        if (kvs != null)
            join.set(kvs);
        gp_request req = new gp_request.Builder().join_group(join.build()).build();
        gp_mailer gmailer = Protocol.composeGpMailer(
                GroupSerialIDGenerator.getSeriId(),
                100014, null, req);
        mReqBytes = gp_mailer.ADAPTER.encode(gmailer);

        return super.encode();
    }

}
