package com.lorvelix.protocol.model;

import app.io.ByteString;

import com.lorvelix.protocol.base.Protocol;

import java.util.ArrayList;
import java.util.List;

import qd.protocol.messages.GroupSerialIDGenerator;
import qd.protocol.messages.gp_kv;
import qd.protocol.messages.gp_mailer;
import qd.protocol.messages.gp_member;
import qd.protocol.messages.gp_request;
import qd.protocol.messages.gp_update_member_req;

/**
 * 修改群成员信息 gid:群id users:成员，nickname为其群昵称
 */
public class GroupMemberUpdateReq extends ServiceReq {

    private long mGid;
    private List<QdUserInfo> mUsers;

    public GroupMemberUpdateReq(long gid, List<QdUserInfo> users) {
        super("10000001");
        mGid = gid;
        mUsers = users;
    }

    @Override
    public byte[] encode() {
        List<gp_member> members = new ArrayList<gp_member>();
        for (QdUserInfo user : mUsers) {
            List<gp_kv> kvs = new ArrayList<gp_kv>();
            if (user.nickname != null)
                kvs.add(new gp_kv.Builder().key("nickname").value(ByteString.encodeUtf8(user.nickname)).build());
            members.add(new gp_member.Builder().id(user.jid).set(kvs).build());
        }
        gp_update_member_req.Builder update = new gp_update_member_req.Builder().group_id(mGid).members(members);
        gp_request req = new gp_request.Builder().update_member(update.build()).build();
        gp_mailer gmailer = Protocol.composeGpMailer(GroupSerialIDGenerator.getSeriId(), 100009, null, req);
        mReqBytes = gp_mailer.ADAPTER.encode(gmailer);

        return super.encode();
    }

}
