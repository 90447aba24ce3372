/*
 * Encodes a get-group request for one group id with fetch_members set, so the reply carries the
 * member list. The request is wrapped in a gp_mailer under command code 100003 with a fresh serial
 * id before super.encode() is returned.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.base.Protocol;

import qd.protocol.messages.GroupSerialIDGenerator;
import qd.protocol.messages.gp_get_group_req;
import qd.protocol.messages.gp_group;
import qd.protocol.messages.gp_mailer;
import qd.protocol.messages.gp_request;

/**
 * 查询群,同时请求成员信息
 *
 */

public class GroupGetReq extends ServiceReq {

    private long mGid;

    public GroupGetReq(long gid) {
        super("10000001");
        mGid = gid;
    }

    @Override
    public byte[] encode() {
        // Only the id and fetch_members are set on this gp_group, so it serves as a query rather
        // than a full group description.
        gp_group.Builder group = new gp_group.Builder().id(mGid).fetch_members(true);
        gp_get_group_req.Builder get = new gp_get_group_req.Builder().group(group.build());
        gp_request req = new gp_request.Builder().get_group(get.build()).build();
        gp_mailer gmailer = Protocol.composeGpMailer(GroupSerialIDGenerator.getSeriId(), 100003, null, req);
        mReqBytes = gp_mailer.ADAPTER.encode(gmailer);

        return super.encode();
    }

}
