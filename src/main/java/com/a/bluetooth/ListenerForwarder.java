/*
 * Passes every connection event unchanged to the listener held by the SearchTransport, so both
 * inner searchers report through one place; onFound returns that listener's answer, and the field
 * is read on each call.
 */
package com.a.bluetooth;

class ListenerForwarder implements ConnectionListener {
    final SearchTransport transport;

    ListenerForwarder(SearchTransport searchTransport) {
        this.transport = searchTransport;
    }

    @Override
    public void onData(String address, byte[] bytes) {
        this.transport.listener.onData(address, bytes);
    }

    @Override
    public boolean onFound(String address) {
        return this.transport.listener.onFound(address);
    }

    @Override
    public void onDisconnected(String address) {
        this.transport.listener.onDisconnected(address);
    }

    @Override
    public void onConnected(String address) {
        this.transport.listener.onConnected(address);
    }
}
