/*
 * Encodes a message sent to a group. The constructor turns the body bytes and the optional extra
 * text into ByteStrings. encode() builds the deliver request, adds the optional fields only when
 * set, logs the mailer and wraps it under command code 100010.
 */
package com.lorvelix.protocol.model;

import app.io.ByteString;

import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.utils.LogUtil;

import qd.protocol.messages.GroupSerialIDGenerator;
import qd.protocol.messages.gp_deliver_message_req;
import qd.protocol.messages.gp_mailer;
import qd.protocol.messages.gp_request;

/**
 * 发送信息 gid:群id mtype:消息类型 mbody:消息主体 mextra:自定义内容
 *
 */

public class GroupDeliverMsgReq extends ServiceReq {

    private long mGid;
    private int mType;
    private ByteString mBody;
    /**
     * Any negative group state, such as this -1 default, leaves group_state out of the request;
     * values of 0 and above are sent.
     */
    private int mGroupState = -1;
    private ByteString mExtra;

    public GroupDeliverMsgReq(long gid, int mtype, byte[] mbody, int groupstate, String mextra) {
        super("10000001");
        mGid = gid;
        mType = mtype;
        mBody = ByteString.of(mbody);
        mGroupState = groupstate;
        // A null mextra leaves mExtra null, so no message_extra is sent; otherwise the text is
        // encoded as UTF-8.
        if(mextra!=null)
            mExtra = ByteString.encodeUtf8(mextra);
    }

    @Override
    public byte[] encode() {
        gp_deliver_message_req.Builder deli = new gp_deliver_message_req.Builder().group_id(mGid).message_type(mType).message_body(mBody);
        if(mGroupState>=0)
            deli.group_state(mGroupState);
        if(mExtra!=null)
            deli.message_extra(mExtra);
        gp_request req = new gp_request.Builder().deliver_message(deli.build()).build();
        gp_mailer gmailer = Protocol.composeGpMailer(GroupSerialIDGenerator.getSeriId(), 100010, null, req);
        LogUtil.v("GroupDeliverMsgReq",gmailer.toString());
        mReqBytes = gp_mailer.ADAPTER.encode(gmailer);

        return super.encode();
    }

}
