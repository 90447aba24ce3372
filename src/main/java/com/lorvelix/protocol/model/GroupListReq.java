package com.lorvelix.protocol.model;

import com.lorvelix.protocol.base.Protocol;

import qd.protocol.messages.GroupSerialIDGenerator;
import qd.protocol.messages.gp_get_group_list_req;
import qd.protocol.messages.gp_mailer;
import qd.protocol.messages.gp_request;

/**
 * 获取群列表 fetchMembers:是否同时请求成员信息
 */
public class GroupListReq extends ServiceReq {

    private boolean mFetchMembers;

    public GroupListReq(boolean fetchMembers) {
        super("10000001");
        mFetchMembers = fetchMembers;
    }

    @Override
    public byte[] encode() {
        gp_get_group_list_req.Builder list = new gp_get_group_list_req.Builder().fetch_members(mFetchMembers);
        gp_request req = new gp_request.Builder().get_group_list(list.build()).build();
        gp_mailer gmailer = Protocol.composeGpMailer(GroupSerialIDGenerator.getSeriId(), 100004, null, req);
        mReqBytes = gp_mailer.ADAPTER.encode(gmailer);

        return super.encode();
    }

}
