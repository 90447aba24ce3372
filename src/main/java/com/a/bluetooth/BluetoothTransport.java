/*
 * Implements BaseTransport with every operation empty. start, stop, disconnect, send, attach and
 * detach do nothing, and isAvailable and isConnected return false. send never calls its
 * SendCallback, so a caller waiting for success or failure gets neither.
 */
package com.a.bluetooth;

import android.bluetooth.BluetoothManager;
import android.content.Context;

public class BluetoothTransport extends BaseTransport {
	public BluetoothTransport(ConnectionListener listener, BluetoothManager bluetoothManager) {
		super(listener, bluetoothManager);
	}

    @Override
    public void start() {
    }
    
    public boolean isAvailable() {
    	return false;
    }

    @Override
    public void stop() {
    }

    @Override
    public void disconnect(String dir) {
    }

    @Override
    public void send(String dir, byte[] content, SendCallback callback) {
    }

    @Override
    public void attach(Context context) {
    }

    @Override
    public void detach(Context context) {
    }

    public boolean isConnected(String dir) {
		return false;
    }
}
