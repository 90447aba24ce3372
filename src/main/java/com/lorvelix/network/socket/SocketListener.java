/*
 * Callbacks SocketClient fires on connect, on each received frame, and on close.
 */
package com.lorvelix.network.socket;

public interface SocketListener {

    public void onConnected();

    public void onData(byte[] data);

    public void onClosed();

}
