/*
 * Contract for a message that can serialize itself to bytes for sending.
 */
package com.lorvelix.protocol.model;

/**
 * 封包接口.
 */
public interface Packet {
    byte[] encode();
}
