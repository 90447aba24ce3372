/*
 * Bundles a target address, the bytes to send and the callback to notify, as one send.
 */
package com.a.bluetooth;

public class PendingSend {
    public String address;
    public byte[] data;
    public SendCallback callback;
    public PendingSend(String address, byte[] data, SendCallback callback) {
        this.address = address;
        this.data = data;
        this.callback=callback;
    }
}
