/*
 * Transport that combines a classic searcher and a BLE searcher behind one listener. attach builds
 * both with a ListenerForwarder, so their events reach the listener given here, and creates the
 * handler that drives discovery; start, stop, send and disconnect all use what attach created.
 * Sends and disconnects go to whichever searcher reports the address connected, trying BLE first.
 */
package com.a.bluetooth;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;

public class SearchTransport extends BaseTransport {
	BluetoothConnectionManager classicSearcher;
	BluetoothTransport bleSearcher;

	private ConnectionListener forwarder = new ListenerForwarder(this);
	private Handler handler;
	boolean searching;

	public SearchTransport(ConnectionListener connectionListener, BluetoothManager bluetoothManager) {
		super(connectionListener, bluetoothManager);
	}


	@Override
	public void attach(Context context) {
		this.handler = new SearchHandler(this);
		if (this.classicSearcher == null) {
			this.classicSearcher = new BluetoothConnectionManager(forwarder, null);
		}
		if (this.bleSearcher == null) {
			this.bleSearcher = new BluetoothTransport(forwarder, null);
		}
		classicSearcher.attach(context);
		bleSearcher.attach(context);
	}

	@Override
	public void detach(Context context) {
		stop();
		if (this.classicSearcher != null) {
			this.classicSearcher.detach(context);
		}
		if (this.bleSearcher != null) {
			this.bleSearcher.detach(context);
		}
		this.handler = null;
	}

	@Override
	public void start() {
		if (!isSearching()) {
			// Accepting starts half a second after the scan cycle; searching is set before message
			// 1 is sent so that SearchHandler does not drop it.
			handler.postDelayed(new DelayedStartTask(this), 500);
			searching = true;
			handler.sendEmptyMessage(1);
		}
	}

	public boolean isSearching() {
		return searching;
	}

	@Override
	public void stop() {
		searching = false;
		// Removing all callbacks and messages cancels both the scan cycle and a pending
		// DelayedStartTask.
		handler.removeCallbacksAndMessages(null);
		if (this.bleSearcher.isAvailable()) {
			bleSearcher.stop();
		}
		if (this.classicSearcher.isDiscovering()) {
			this.classicSearcher.stop();
		}
		classicSearcher.stopAccepting();
	}


	@Override
	public void disconnect(String address) {
		if (this.bleSearcher.isConnected(address)) {
			this.bleSearcher.disconnect(address);
		} else if (this.classicSearcher.isConnected(address)) {
			this.classicSearcher.disconnect(address);
		}
	}


	@Override
	public void send(String address, byte[] bytes,SendCallback sendCallback) {
		// An address that neither searcher holds is ignored, and the callback is not called here.
		if (this.bleSearcher.isConnected(address)) {
			this.bleSearcher.send(address, bytes,sendCallback);
		} else if (this.classicSearcher.isConnected(address)) {
			this.classicSearcher.send(address, bytes,sendCallback);
		}
	}

}
