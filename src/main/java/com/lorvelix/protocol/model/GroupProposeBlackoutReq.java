package com.lorvelix.protocol.model;

import com.lorvelix.protocol.base.Protocol;

import qd.protocol.messages.GroupSerialIDGenerator;
import qd.protocol.messages.gp_propose_blackout_req;
import qd.protocol.messages.gp_mailer;
import qd.protocol.messages.gp_request;

/**
 * 发起群关闭投票 gid:群id
 */
public class GroupProposeBlackoutReq extends ServiceReq {

    private long mGid;

    public GroupProposeBlackoutReq(long gid) {
        super("10000001");
        mGid = gid;
    }

    @Override
    public byte[] encode() {
        gp_propose_blackout_req.Builder builder = new gp_propose_blackout_req.Builder().group_id(mGid);
        gp_request req = new gp_request.Builder().propose_blackout(builder.build()).build();
        gp_mailer gmailer = Protocol.composeGpMailer(GroupSerialIDGenerator.getSeriId(), 100011, null, req);
        mReqBytes = gp_mailer.ADAPTER.encode(gmailer);

        return super.encode();
    }

}
