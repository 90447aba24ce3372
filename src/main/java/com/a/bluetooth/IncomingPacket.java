/*
 * Holds a received byte payload with the address it came from.
 */
package com.a.bluetooth;

public class IncomingPacket {
    public String address;
    public byte[] data;

    public IncomingPacket(String address, byte[] data) {
        this.address = address;
        this.data = data;
    }
}
