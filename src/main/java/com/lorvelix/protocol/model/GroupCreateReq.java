/*
 * Encodes a create-group request from a name, the initial member jids and an optional position.
 * The request is wrapped in a gp_mailer with command code 100002 and a serial id drawn at encode
 * time, and the bytes go into mReqBytes before super.encode() is returned.
 */
package com.lorvelix.protocol.model;

import com.lorvelix.protocol.base.Protocol;

import java.util.List;

import qd.protocol.messages.GroupSerialIDGenerator;
import qd.protocol.messages.gp_create_group_req;
import qd.protocol.messages.gp_mailer;
import qd.protocol.messages.gp_position;
import qd.protocol.messages.gp_request;

/**
 * 创建群聊 name:群名 mjids:初始化成员列表 pos:群的位置信息
 *
 */

public class GroupCreateReq extends ServiceReq {

    private String mName;
    private List<String> mJids;
    private gp_position mPostion;

    public GroupCreateReq(String name, List<String> mjids, gp_position pos) {
        super("10000001");
        mName = name;
        mJids = mjids;
        mPostion = pos;
    }

    @Override
    public byte[] encode() {
        gp_create_group_req.Builder create = new gp_create_group_req.Builder().name(mName).members(mJids);
        // The position is optional: a null pos leaves the position field unset in the request.
        if(mPostion!=null)
            create.position(mPostion);
        gp_request req = new gp_request.Builder().create_group(create.build()).build();
        gp_mailer gmailer = Protocol.composeGpMailer(GroupSerialIDGenerator.getSeriId(), 100002, null, req);
        mReqBytes = gp_mailer.ADAPTER.encode(gmailer);

        return super.encode();
    }

}
