package com.lorvelix.protocol.model;

import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.codec.IntValue;
import com.lorvelix.protocol.codec.SerialGenerator;
import com.lorvelix.utils.LogUtil;

import qd.protocol.messages.qd_mailer;
import qd.protocol.messages.qd_request;

/**
 * 请求包。发送队列按serialId从小到大发送
 */
public abstract class MsgReq extends MsgPacket implements Comparable<MsgReq> {

    public MsgReq(boolean ping) {
        super(ping);
    }

    public MsgReq(int msgType, String senderId, String senderType, String receiverId, String receiverType) {
        this(msgType, senderId, senderType, receiverId, receiverType, null);
    }

    public MsgReq(int msgType, String senderId, String senderType, String receiverId, String receiverType,
                  String serviceId) {
        this(SerialGenerator.next(), msgType, senderId, senderType, receiverId, receiverType, serviceId);
    }

    public MsgReq(long serialId, int msgType, String senderId, String senderType, String receiverId,
                  String receiverType, String serviceId) {
        super(msgType, serialId, senderId, senderType, receiverId, receiverType, serviceId);
    }

    public Long getSeriId() {
        return serialId;
    }

    public int getMsgType() {
        return msgType;
    }

    protected qd_mailer encodeReq(String tag, qd_request req) {
        qd_mailer mailer = Protocol.composeQdMailer(serialId, req, msgType, senderId, senderType, receiverId, receiverType, serviceId);
        if (msgType != 100019) {
            dumpReqStr(tag, mailer.toString());
        }
        return mailer;
    }

    protected void dumpReqStr(String tag, String str) {
        LogUtil.verbose(tag, "[req] " + str);
    }

    /**
     * 加包头：4字节大端长度（含包头本身）+ 数据
     */
    protected byte[] addLen(byte[] data) {
        byte[] len = new IntValue(data.length + 4).toBytes();
        byte[] packet = new byte[data.length + 4];
        System.arraycopy(len, 0, packet, 0, 4);
        System.arraycopy(data, 0, packet, 4, data.length);
        return packet;
    }

    @Override
    public int compareTo(MsgReq another) {
        return serialId < another.serialId ? -1 : (serialId == another.serialId ? 0 : 1);
    }

}
