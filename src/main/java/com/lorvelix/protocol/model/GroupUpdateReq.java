package com.lorvelix.protocol.model;

import app.io.ByteString;

import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.codec.IntValue;

import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.GroupSerialIDGenerator;
import qd.protocol.messages.gp_group;
import qd.protocol.messages.gp_kv;
import qd.protocol.messages.gp_mailer;
import qd.protocol.messages.gp_request;
import qd.protocol.messages.gp_update_group_req;

/**
 * 修改群信息 gid:群id name:群名 top:置顶 mute:免打扰 stat:群状态
 * <p/>
 * name为null、数值为负时该项不修改
 */
public class GroupUpdateReq extends ServiceReq {

    private long mGid;
    private String mName;
    private int mTop;
    private int mMute;
    private int mStat;

    public GroupUpdateReq(long gid, String name) {
        this(gid, name, -1, -1, -1);
    }

    public GroupUpdateReq(long gid, int top, int mute) {
        this(gid, null, top, mute, -1);
    }

    public GroupUpdateReq(long gid, String name, int top, int mute, int stat) {
        super("10000001");
        mGid = gid;
        mName = name;
        mTop = top;
        mMute = mute;
        mStat = stat;
    }

    @Override
    public byte[] encode() {
        List<gp_kv> kvs = new ArrayList<gp_kv>();
        if (mName != null)
            kvs.add(new gp_kv.Builder().key("name").value(ByteString.encodeUtf8(mName)).build());
        if (mTop >= 0)
            kvs.add(new gp_kv.Builder().key("top").value(ByteString.of(new IntValue(mTop).toBytes())).build());
        if (mMute >= 0)
            kvs.add(new gp_kv.Builder().key("mute").value(ByteString.of(new IntValue(mMute).toBytes())).build());
        if (mStat >= 0)
            kvs.add(new gp_kv.Builder().key("state").value(ByteString.of(new IntValue(mStat).toBytes())).build());
        gp_group group = new gp_group.Builder().id(mGid).set(kvs).build();
        gp_request req = new gp_request.Builder().update_group(new gp_update_group_req.Builder().group(group).build()).build();
        gp_mailer gmailer = Protocol.composeGpMailer(GroupSerialIDGenerator.getSeriId(), 100008, null, req);
        mReqBytes = gp_mailer.ADAPTER.encode(gmailer);

        return super.encode();
    }

}
