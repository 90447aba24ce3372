/*
 * Base for decoded replies. It copies the routing header of a received qd_mailer into the shared
 * packet fields: type, serial, sender and receiver ids and types, and service id. It can also mark
 * the reply as a ping. toString prints header fields only for non-ping replies, and encode yields
 * no bytes.
 */
package com.lorvelix.protocol.model;

import qd.protocol.messages.qd_mailer;

public abstract class MsgResp extends MsgPacket {
    public MsgResp(qd_mailer mailer) {
        super(mailer.mailer_type, mailer.mailer_serial, mailer.sender_id,
            mailer.sender_type, mailer.receiver_id, mailer.receiver_type, mailer.service_id);
    }

    public MsgResp(boolean ping) {
        super(ping);
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append(" $ MsgResp [");
        if (!isPing) {
            s.append(",").append("serial:").append(serialId);
            s.append(",").append("msgtype:").append(msgType);
            s.append(",").append("senderId:").append(senderId);
            s.append(",").append("senderType:").append(senderType);
        } else {
            s.append(" isPing:").append(isPing);
        }
        s.append(" ]");
        return s.toString();
    }

    @Override
    public byte[] encode() {
        return null;
    }
}
