/*
 * Encodes an add-member request for one group. encode() places the stored group id and jid list in
 * a gp_request, wraps it in a gp_mailer under command code 100005 with a new serial id, fills
 * mReqBytes and returns super.encode().
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.base.Protocol;

import java.util.List;

import qd.protocol.messages.GroupSerialIDGenerator;
import qd.protocol.messages.gp_add_member_req;
import qd.protocol.messages.gp_mailer;
import qd.protocol.messages.gp_request;

/**
 * 增加成员 gid:群id mjids:新成员jid列表
 *
 */

public class GroupAddMemberReq extends ServiceReq {

    private long mGid;
    /**
     * The caller's list is held by reference and only read in encode(), so its contents at that
     * moment are what gets sent.
     */
    private List<String> mJids;

    public GroupAddMemberReq(long gid, List<String> mjids) {
        super("10000001");
        mGid = gid;
        mJids = mjids;
    }

    @Override
    public byte[] encode() {
        gp_add_member_req.Builder add = new gp_add_member_req.Builder().group_id(mGid).member_ids(mJids);
        gp_request req = new gp_request.Builder().add_member(add.build()).build();
        gp_mailer gmailer = Protocol.composeGpMailer(GroupSerialIDGenerator.getSeriId(), 100005, null, req);
        mReqBytes = gp_mailer.ADAPTER.encode(gmailer);

        return super.encode();
    }

}
