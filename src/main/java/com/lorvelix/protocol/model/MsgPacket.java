package com.lorvelix.protocol.model;

/**
 * 协议包：qd_mailer的信封字段
 */
public abstract class MsgPacket implements Packet {
    public boolean isPing;
    public long serialId;
    public int msgType;
    public String senderId;
    public String senderType;
    public String receiverId;
    public String receiverType;
    public String serviceId;

    public MsgPacket(boolean ping) {
        isPing = ping;
    }

    public MsgPacket(int msgType, long serialId, String senderId, String senderType,
                     String receiverId, String receiverType, String serviceId) {
        this.msgType = msgType;
        this.serialId = serialId;
        this.senderId = senderId;
        this.senderType = senderType;
        this.receiverId = receiverId;
        this.receiverType = receiverType;
        this.serviceId = serviceId;
    }
}
