/*
 * Keeps Bluetooth RFCOMM links to peers, keyed by remote address, and runs their work on one
 * shared thread pool. Outgoing links come from ConnectRunnable and incoming ones from
 * AcceptRunnable. Each path asks listener.onFound, then calls addConnection, which stores the
 * socket, starts the single ReadRunnable and stops discovery and accepting at seven sockets. send
 * queues length-prefixed packets for one SendRunnable, which writes them in queue order.
 * ReadRunnable drains each socket every second, and handleReceived splits the bytes into packets
 * per address. attach registers the receiver, enables the adapter and creates the handler thread;
 * detach reverses this and calls quit on that thread, so it relies on attach having run.
 */
package com.a.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import com.app.log.Logger;
import com.lorvelix.protocol.codec.IntByteCodec;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BluetoothConnectionManager extends BaseTransport {
	/**
	 * The work queue is an unbounded LinkedBlockingQueue, and ThreadPoolExecutor only adds threads
	 * beyond the core when the queue is full. So at most 5 threads run, and the looping accept,
	 * send and read tasks and the ConnectRunnables share them.
	 */
	ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 10, 10, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());
	/**
	 * Maps remote address to open socket. put and remove lock on this map.
	 */
	HashMap<String, BluetoothSocket> sockets = new HashMap<String, BluetoothSocket>();
	/**
	 * Addresses whose last connect threw IOException. The next ConnectRunnable for such an address
	 * drops the entry and closes its socket without connecting, so failed peers are skipped once
	 * before the next try.
	 */
	private ArrayList<String> failedAddresses = new ArrayList<String>();
	/**
	 * Per-address bytes of an incomplete packet, which handleReceived puts in front of that
	 * address's next chunk.
	 */
	private HashMap<String, byte[]> pendingBytes = new HashMap<String, byte[]>();
	/**
	 * createSocket and createServerSocket choose between these two service UUIDs by their secure
	 * flag, so both peers must use the same choice.
	 */
	private static UUID secureUuid = UUID
			.fromString("fa87c0d0-afac-11dd-8a39-0800200c9a66");
	private static UUID insecureUuid = UUID
			.fromString("fa87c0d1-afac-11dd-8a39-0800200c9a66");
	private volatile BluetoothServerSocket serverSocket;
	private BroadcastReceiver receiver = new DeviceReceiver(this);
	/**
	 * Packets waiting for SendRunnable, each with its address and callback.
	 */
	private Vector<PendingSend> sendQueue = new Vector<PendingSend>();
	/**
	 * Stay null if the reflective lookup fails.
	 */
	private Method setDiscoverableTimeoutMethod, setScanModeMethod;
	private HandlerThread handlerThread;
	Handler handler;

	public BluetoothConnectionManager(ConnectionListener listener,
			BluetoothManager bluetooth) {
		super(listener, bluetooth);
		// Hidden adapter methods, reached by reflection.
		try {
			// If a lookup throws, the empty catch leaves the field null. setDiscoverable and
			// setUndiscoverable then fail inside their own try and only log.
			setDiscoverableTimeoutMethod = BluetoothAdapter.class.getMethod(
					"setDiscoverableTimeout", new Class[] { Integer.TYPE });
			setDiscoverableTimeoutMethod.setAccessible(true);
			setScanModeMethod = BluetoothAdapter.class.getMethod("setScanMode",
					new Class[] { Integer.TYPE, Integer.TYPE });
			setScanModeMethod.setAccessible(true);
		} catch (Exception e2) {
		}
		// The plain address is the name while not accepting. startAccepting adds the "qd1.8"
		// prefix, and stopAccepting restores this name.
		bluetoothAdapter.setName(bluetoothAdapter.getAddress());
	}

	@Override
	public void start() {
		// Discovery starts only below seven connections and when not already running.
		if (sockets.size() < 7 && !isDiscovering()) {
			bluetoothAdapter.startDiscovery();
		}
	}

	public void startAccepting() {
		Logger.info("START_ACCEPT");
		// The prefixed name marks this device as accepting; hasQdPrefix tests names for it.
		bluetoothAdapter.setName("qd1.8" + bluetoothAdapter.getAddress());
		// A new task is made only when none is running. running is set on the caller's thread
		// before execute, so a second call before the task starts does not submit it twice.
		if (acceptRunnable == null || !acceptRunnable.running) {
			acceptRunnable = new AcceptRunnable();
		}
		if (!acceptRunnable.running) {
			acceptRunnable.running = true;
			Logger.info("startAccept-excutor--count"
					+ executor.getActiveCount());
			executor.execute(acceptRunnable);
		}
	}

	public void stopAccepting() {
		Logger.info("stopAccept");
		bluetoothAdapter.setName(bluetoothAdapter.getAddress());
		if (acceptRunnable != null && acceptRunnable.running) {
			acceptRunnable.running = false;
			// remove only drops the task if it has not started. A running loop exits through the
			// running flag, and closing the server socket makes a blocked accept throw, so the
			// loop ends.
			executor.remove(acceptRunnable);
			BluetoothServerSocket server = serverSocket;
			if (server != null) {
				closeSocketQuietly(server);
			}
			Logger.info("stopAccept-excutor--count"
					+ executor.getActiveCount());
		}
	}

	private AcceptRunnable acceptRunnable;
	private SendRunnable sendRunnable;
	private ReadRunnable readRunnable;

	private class AcceptRunnable implements Runnable {
		private volatile boolean running = false;

		@Override
		public void run() {
			// Uses the insecure listener. If creation fails this is null, and the loop keeps
			// rebuilding it.
			serverSocket = createServerSocket(false);
			Logger.info("accept runnable start");
			while (running) {
				try {
					if (serverSocket == null) {
						serverSocket = createServerSocket(false);
					}
					Logger.info("accept线程开始等待socket");
					// Blocks until a peer connects. A null server socket makes this throw, and the
					// catch below handles that.
					BluetoothSocket socket = serverSocket.accept();
					String dir = socket.getRemoteDevice().getAddress();
					Logger.info("accept线程连接建立" + dir);
					// The listener decides whether the peer is kept; a rejected socket is closed
					// at once.
					if (listener.onFound(dir)) {
						Logger.info("AcceptRunnable::onConnect");
						addConnection(dir, socket);
					} else {
						Logger.info("AcceptRunnable::socket::close" + dir);
						socket.close();
					}
				} catch (Exception e) {
					try {
						// After any failure the server socket is closed and nulled, so the next
						// pass creates a new one.
						if (serverSocket != null) {
							serverSocket.close();
						}
						serverSocket = null;
					} catch (Exception e1) {
						Logger.logException(e1);
					}
					Logger.error("AcceptRunnable线程异常");
					Logger.logException(e);
				}
				try {
					// Two-second pause after every accept or failure, which also slows how often
					// the socket is rebuilt.
					Thread.sleep(2000);
				} catch (InterruptedException e12) {
				}
			}
			try {
				// Reached once running is false; releases the listening socket.
				if (serverSocket != null) {
					Logger.error("AcceptRunnable线程－－－server关闭");
					serverSocket.close();
					serverSocket = null;
				}
			} catch (IOException e) {
				Logger.logException(e);
			}
		}

	}

	public boolean isDiscovering() {
		return bluetoothAdapter.isDiscovering();
	}

	@Override
	public void stop() {
		if (isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
	}

	@Override
	public void disconnect(String dir) {
		// Unknown addresses are ignored. Unlike removeConnection, this does not call
		// listener.onDisconnected.
		if (sockets.containsKey(dir)) {
			BluetoothSocket socket;
			synchronized (sockets) {
				socket = sockets.remove(dir);
			}
			if (socket != null) {
				if (socket.isConnected()) {
					try {
						socket.close();
						Logger.info("disconnect::socket::close" + dir);
					} catch (IOException e) {
						Logger.error("disconnect异常" + e.getMessage());
						Logger.logException(e);
					}
				}
			}
			// With no sockets left, the reader's flag is cleared; it exits after its current pass
			// and sleep.
			if (sockets.size() == 0) {
				if (readRunnable != null && readRunnable.running) {
					readRunnable.running = false;
					executor.remove(readRunnable);
					Logger.info("onDisconnect-excutor--count"
							+ executor.getActiveCount());
				}
			}

		}
		Logger.info("disconnect::" + dir);
	}

	@Override
	public void send(String dir, byte[] content, SendCallback callback) {
		// Framing is done on the caller's thread, so the queue holds wire-ready bytes.
		PendingSend send = new PendingSend(dir, encodePacket(content), callback);
		// Both adding and the running check happen under the same lock SendRunnable holds for its
		// final empty check. A packet is therefore either seen by the running worker or starts a
		// new one, and none is left in the queue.
		synchronized (sendQueue) {
			sendQueue.addElement(send);
			if (sendRunnable == null) {
				sendRunnable = new SendRunnable();
			}
			if (!sendRunnable.running) {
				sendRunnable.running = true;
				Logger.info("send-excutor--count" + executor.getActiveCount());
				executor.execute(sendRunnable);
			}
		}
	}

	private class SendRunnable implements Runnable {

		private volatile boolean running;

		@Override
		public void run() {
			running = true;
			while (true) {
				// Drains without the outer lock. Vector's own methods are synchronized, and each
				// packet is removed before its blocking write.
				while (!sendQueue.isEmpty()) {
					PendingSend send = sendQueue.firstElement();
					if (send != null) {
						sendQueue.removeElement(send);
						sendInner(send.address, send.data, send.callback);
					}
				}
				// Exits only when the queue is found empty under the lock send also uses.
				synchronized (sendQueue) {
					if (sendQueue.isEmpty()) {
						running = false;
						return;
					}
				}
			}
		}

	}

	/** Prefixes the payload with its 4-byte length. */
	private byte[] encodePacket(byte[] data) {
		// For example, a 3-byte payload becomes the 4-byte length header followed by the payload,
		// 7 bytes in all. This is the offset + 4 layout handleReceived reads.
		byte[] head = IntByteCodec.intToBytesLE(data.length);
		byte[] pack = new byte[head.length + data.length];
		System.arraycopy(head, 0, pack, 0, head.length);
		System.arraycopy(data, 0, pack, head.length, data.length);
		return pack;
	}

	/**
	 * Splits length-prefixed packets from the received bytes, starting at {@code offset};
	 * an incomplete tail is kept until more bytes arrive.
	 */
	private void handleReceived(String dir, byte[] data, int offset) {
		// In a recursive call the outer call has already taken this entry, so nothing is found and
		// data stays the combined array.
		byte[] pendingByte = pendingBytes.remove(dir);
		if (pendingByte != null) {
			byte[] newByte = new byte[data.length + pendingByte.length];
			System.arraycopy(pendingByte, 0, newByte, 0, pendingByte.length);
			System.arraycopy(data, 0, newByte, pendingByte.length, data.length);
			data = newByte;
		}
		// At least 4 header bytes must follow offset; otherwise the tail is kept for the next
		// chunk.
		if (data.length >= offset + 4) {
			int length = IntByteCodec.readIntLE(data, offset);
			Logger.info("处理收到信息 length:" + length + "offset:" + offset
					+ "datalength:" + data.length);
			if (length < 0) {
				// The throw reaches ReadRunnable's catch, which closes the socket and removes the
				// connection. The pending bytes taken above are lost.
				throw new IllegalStateException("invalid packet length: " + length);
			}
			// The long cast stops length + offset + 4 from overflowing int. For example, with 20
			// bytes, offset 0 and length 10, bytes 4 to 13 form the packet, and the call recurses
			// with offset 14.
			if (data.length >= (long) length + offset + 4) {
				byte[] packByte = new byte[length];
				System.arraycopy(data, offset + 4, packByte, 0, length);
				try{
					// A listener failure is logged and parsing goes on with the rest of the chunk.
					listener.onData(dir, packByte);
				}catch(Exception e){
					Logger.error("解析包异常");
					Logger.logException(e);
				}
				Logger.info("处理收到信息 a package ,length:" + length);
				// Recurses once per further packet in the chunk. In the example, offset 14 reads a
				// new header; if it gives length 5, 23 bytes are needed but only 20 exist, so
				// bytes 14 to 19 become pending.
				if (data.length > (long) length + offset + 4){
					handleReceived(dir, data, offset + 4 + length);
				}
			} else {
				Logger.error("处理收到信息 data short");
				// At offset 0 the whole array is kept; otherwise only the bytes from offset on are
				// copied.
				if (offset == 0) {
					pendingBytes.put(dir, data);
				} else {
					byte[] newPendingBytes = new byte[data.length - offset];
					System.arraycopy(data, offset, newPendingBytes, 0,
							newPendingBytes.length);
					pendingBytes.put(dir, newPendingBytes);
				}
			}
		} else {
			if (offset == 0) {
				pendingBytes.put(dir, data);
			} else {
				byte[] newPendingBytes = new byte[data.length - offset];
				System.arraycopy(data, offset, newPendingBytes, 0,
						newPendingBytes.length);
				pendingBytes.put(dir, newPendingBytes);
			}
		}
	}

	private void sendInner(String dir, byte[] content, SendCallback callback) {
		BluetoothSocket socket = sockets.get(dir);
		if (socket != null) {
			Logger.info("bluetooth  send");
			if (socket.isConnected()) {
				try {
					OutputStream stream = socket.getOutputStream();
					// The success callback fires only after both write and flush return.
					stream.write(content);
					stream.flush();
					notifySendResult(callback, true);
					Logger.info("send success:dir:" + dir + "length:" + content.length);
				} catch (Throwable e) {
					// Any failure reports to the callback, closes the socket and removes the
					// connection, which notifies listener.onDisconnected.
					notifySendResult(callback, false);
					closeSocketQuietly(socket);
					Logger.error("sendInner::exception");
					removeConnection(dir);
					Logger.error("send error" + e.getMessage());
					Logger.logException(e);
				}
			} else {
				Logger.info("sendInner::disconnect");
				notifySendResult(callback, false);
				removeConnection(dir);
			}
		} else {
			// An address with no socket just reports failure.
			notifySendResult(callback, false);
		}

	}

	private static void closeSocketQuietly(Closeable socket) {
		try {
			socket.close();
		} catch (IOException e) {
			Logger.logException(e);
		}
	}

	private void notifySendResult(final SendCallback callback,
			final boolean success) {
		// Callback exceptions are logged, so a throwing callback cannot end SendRunnable's loop.
		try {
			if (callback != null) {
				if (success) {
					callback.onSuccess();
				} else {
					callback.onFailure();
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	@Override
	public void attach(Context context) {
		IntentFilter intent = new IntentFilter();
		intent.addAction(BluetoothDevice.ACTION_FOUND);
		intent.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		intent.addAction(BluetoothDevice.ACTION_CLASS_CHANGED);
		intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		// Sets this receiver's priority among receivers for the same broadcasts.
		intent.setPriority(1);
		context.registerReceiver(receiver, intent);
		if (!bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.enable();
			Logger.info("打开蓝牙");
		}
		setDiscoverable();
		handlerThread = new HandlerThread("p2p");
		handlerThread.start();
		// The handler posts to the "p2p" thread, which lives until detach.
		handler = new Handler(handlerThread.getLooper());

	}

	@Override
	public void detach(Context context) {
		stop();
		// stopAccepting also restores the plain adapter name.
		stopAccepting();
		if(readRunnable!=null && readRunnable.running){
			readRunnable.running = false;
		}
		context.unregisterReceiver(receiver);
		setUndiscoverable();
		if (bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.disable();
			Logger.info("关闭蓝牙");
		}
		// Throws if attach never ran, since handlerThread is set only there.
		handlerThread.quit();
		handlerThread = null;
		handler = null;
	}

	private boolean setDiscoverable() {
		boolean isSuccess = true;
		try {
			// Any failure, including the null methods left by a failed lookup, is caught, and the
			// method returns false.
			setDiscoverableTimeoutMethod.invoke(bluetoothAdapter, 0);
			setScanModeMethod.invoke(bluetoothAdapter,
					BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, 0);

			Logger.info("可见性设置成功");
		} catch (Exception e) {
			Logger.error("setBlueToothDiscoverable可见性设置失败"
					+ e.getMessage());
			Logger.logException(e);
			isSuccess = false;
		}

		return isSuccess;
	}

	private void setUndiscoverable() {
		try {
			setDiscoverableTimeoutMethod.invoke(bluetoothAdapter, 1);
			setScanModeMethod.invoke(bluetoothAdapter,
					BluetoothAdapter.SCAN_MODE_CONNECTABLE, 1);
		} catch (Exception e) {
			Logger.error("closeBlueToothDiscoverable关闭可见性设置失败"
					+ e.getMessage());
			Logger.logException(e);
		}
	}

	private BluetoothServerSocket createServerSocket(boolean secure) {
		try {
			// Returns null on failure; AcceptRunnable retries when it sees null.
			return secure ? bluetoothAdapter
					.listenUsingRfcommWithServiceRecord("secure", secureUuid)
					: bluetoothAdapter
							.listenUsingInsecureRfcommWithServiceRecord(
									"incure", insecureUuid);
		} catch (Exception e) {
			Logger.error("getServerSocket-exception");
			Logger.logException(e);
		}
		return null;
	}

	BluetoothSocket createSocket(BluetoothDevice device, boolean secure) {
		BluetoothSocket socket = null;
		try {
			// Returns null if creation throws, so callers must check.
			socket = secure ? device.createRfcommSocketToServiceRecord(secureUuid)
					: device.createInsecureRfcommSocketToServiceRecord(insecureUuid);
		} catch (Exception ignored) {
		}
		return socket;
	}

	/** Whether a device name carries the "qd1.8" prefix this class sets while accepting. */
	final boolean hasQdPrefix(String name) {
		// The name must be longer than the prefix. "qd1.8" alone gives false, while "qd1.8"
		// followed by an address gives true.
		if (name != null && name.length() > "qd1.8".length()) {
			return name.substring(0, "qd1.8".length()).equals("qd1.8");
		}
		return false;
	}

	class ConnectRunnable implements Runnable {
		private BluetoothSocket socket;

		public ConnectRunnable(BluetoothSocket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try {
				// Peers that already have a socket are skipped.
				if (!sockets.containsKey(socket.getRemoteDevice().getAddress())) {
					if (listener.onFound(socket.getRemoteDevice().getAddress())) {
						if (failedAddresses.contains(socket.getRemoteDevice().getAddress())) {
							failedAddresses.remove(socket.getRemoteDevice().getAddress());
							closeSocketQuietly(socket);
						} else {
							Logger.info("尝试连接到" + socket.getRemoteDevice().getAddress());
							// Blocks until connected. An IOException records the address in
							// failedAddresses and closes the socket.
							socket.connect();
							addConnection(socket.getRemoteDevice().getAddress(), socket);
						}
					}
				}
			} catch (IOException e) {
				// The check stops the same address from being listed twice.
				if (!failedAddresses.contains(socket.getRemoteDevice().getAddress()))
					failedAddresses.add(socket.getRemoteDevice().getAddress());
				closeSocketQuietly(socket);
				Logger.logException(e);
			}
		}
	}

	private void addConnection(String dir, BluetoothSocket socket) {
		Logger.info("新增连接" + dir);
		synchronized (sockets) {
			sockets.put(dir, socket);
		}
		listener.onConnected(dir);
		// The reader starts after the socket is stored, so its next pass includes it.
		startReading();
		// At seven sockets, discovery and accepting stop; nothing in this class restarts them on
		// its own.
		if (sockets.size() >= 7) {
			stop();
			stopAccepting();
		}
	}

	/**
	 * Does not close the socket; sendInner and ReadRunnable's error path close it before calling
	 * here.
	 */
	final void removeConnection(String dir) {
		synchronized (sockets) {
			sockets.remove(dir);
		}
		listener.onDisconnected(dir);
		if (sockets.size() == 0) {
			if (readRunnable != null && readRunnable.running) {
				readRunnable.running = false;
				executor.remove(readRunnable);
				Logger.info("onDisconnect-excutor--count"
						+ executor.getActiveCount());
			}
		}
		Logger.info("onDisconnect::" + dir);
	}

	private void startReading() {
		// Follows the same start pattern as startAccepting: the flag is set before execute, so
		// only one reader runs.
		if (readRunnable == null || !readRunnable.running) {
		readRunnable = new ReadRunnable();
		}
		if(!readRunnable.running ){
			readRunnable.running = true;
			Logger.info("beginRead---excutor--count"+executor.getActiveCount());
			executor.execute(readRunnable);
		}
	}


	/** Polls every connected socket once a second and hands the available bytes on. */
	private class ReadRunnable implements Runnable {
		private volatile boolean running = false;

		@Override
		public void run() {
			LinkedList<Entry<String, BluetoothSocket>> entries = new LinkedList<Entry<String, BluetoothSocket>>();
			int count = 0;
			while(running){
				entries.clear();
				synchronized (sockets) {
					// Copies the entries under the lock, so removeConnection during the pass
					// changes the map but not this snapshot.
					entries.addAll(sockets.entrySet());
				}
				Iterator<Entry<String, BluetoothSocket>> iterator = entries.iterator();
				// Collects the addresses checked this pass for the periodic log.
				String str = sockets.size() + "\n";
					while (iterator.hasNext()) {
						Entry<String, BluetoothSocket> next = iterator.next();
						BluetoothSocket socket = null;
						try {
							socket = next.getValue();
							if (socket.isConnected()) {
								InputStream stream = socket.getInputStream();
								byte[] receivedByte = null;
								// Grows the array for each burst. For example, 5 then 3 available
								// bytes give a 5-byte array, then an 8-byte array read from offset
								// 5.
								while (stream.available() > 0) {
									int len = stream.available();
									int offset = 0;
									if (receivedByte == null) {
										receivedByte = new byte[len];
										offset = 0;
									} else {
										byte[] newReceivedByte = new byte[receivedByte.length
												+ len];
										System.arraycopy(receivedByte, 0,
												newReceivedByte, 0,
												receivedByte.length);
										offset = receivedByte.length;
										receivedByte = newReceivedByte;
									}
									int read = stream.read(receivedByte, offset, len);
									// A short read trims the array to the bytes actually read; a
									// -1 counts as zero.
									if (read < len) {
										byte[] trimmed = new byte[offset + Math.max(read, 0)];
										System.arraycopy(receivedByte, 0, trimmed, 0, trimmed.length);
										receivedByte = trimmed;
									}
								}
								if (receivedByte != null) {
									Logger.info("ReadRunnable :: 收到信息：length:"
											+ receivedByte.length);
									// Each socket's drained bytes go to handleReceived once per
									// pass, starting at offset 0.
									handleReceived(next.getKey(), receivedByte, 0);
								}
							} else {
								Logger.warn("ReadRunnable::socket not connect");
								// A disconnected socket is removed from the map without being
								// closed here.
								removeConnection(next.getKey());
							}
							str = str
									+ next.getValue()
											.getRemoteDevice().getAddress() + "\n";
						} catch (Throwable e) {
							try {
								if (socket.isConnected()) {
									Logger.error("ReadRunnable::socket::close"
											+ next.getKey());
									socket.close();
								}
								Logger.error("ReadRunnable::exception");
								removeConnection(next.getKey());
							} catch (Throwable e2) {
								e2.printStackTrace();
								Logger.logException(e2);
							}
							Logger.error("ReadRunnable线程异常" + e.getMessage());
							Logger.logException(e);

						}
					
					}
					// The address list is logged every 10 passes, about every 10 seconds.
					count++;
					try {
						if (count >= 10) {
							Logger.info("休眠" + str);
							count = 0;
						}
						// One-second polling, so incoming data can wait up to a second.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}
		}
		
	}

	public boolean isConnected(String dir) {
		return sockets.containsKey(dir);
	}
}
