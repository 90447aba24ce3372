package com.lorvelix.protocol.model;

import com.lorvelix.protocol.base.Protocol;

import qd.protocol.messages.GroupSerialIDGenerator;
import qd.protocol.messages.gp_quit_group_req;
import qd.protocol.messages.gp_mailer;
import qd.protocol.messages.gp_request;

/**
 * 退出群 gid:群id
 */
public class GroupQuitReq extends ServiceReq {

    private long mGid;

    public GroupQuitReq(long gid) {
        super("10000001");
        mGid = gid;
    }

    @Override
    public byte[] encode() {
        gp_quit_group_req.Builder builder = new gp_quit_group_req.Builder().group_id(mGid);
        gp_request req = new gp_request.Builder().quit_group(builder.build()).build();
        gp_mailer gmailer = Protocol.composeGpMailer(GroupSerialIDGenerator.getSeriId(), 100007, null, req);
        mReqBytes = gp_mailer.ADAPTER.encode(gmailer);

        return super.encode();
    }

}
