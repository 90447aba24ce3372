/*
 * Runs a small Bluetooth mesh on top of a Transport: it wraps payloads in p2p_package frames,
 * relays frames between direct peers and tracks which addresses are reachable through which peer.
 * start attaches and starts the transport and then creates a handler thread; link events arrive
 * through PeerEventHandler, which queues received bytes to that thread, where handlePacket decodes
 * them one at a time. Type 0 carries application data, type 1 is the address exchange after a new
 * link, type 2 announces added addresses and type 3 removed ones. Results reach the caller through
 * DataListener.
 */
package com.a.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.io.ByteString;
import com.app.log.Logger;
import qd.protocol.p2pmsg.p2p_address_relation;
import qd.protocol.p2pmsg.p2p_package;

public class PeerNetwork {
	private ConnectionListener connectionListener;
	private boolean started;
	private Transport transport;
	private DataListener dataListener;
	private HandlerThread handlerThread;
	Handler handler;
	PeerTable peers;
	BluetoothAdapter bluetoothAdapter;

	/**
	 * The adapter address serves as this node's from_address and decides whether a directed frame
	 * is meant for it.
	 */
	public PeerNetwork() {
		this.connectionListener = new PeerEventHandler(this);
		this.peers = new PeerTable();
		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public void start(Context context, DataListener listener) {

		// A second start without a stop does nothing, so a new context or listener takes effect
		// only after stop.
		if (!started) {
			if (transport == null) {
				// The transport is made once and kept across stop and start; it gets
				// PeerEventHandler, so every link event comes back to this object.
				transport = new SearchTransport(connectionListener, null);
			}
			transport.attach(context);
			startTransport();
			this.dataListener = listener;
			handlerThread = new HandlerThread("communite");
			handlerThread.start();
			// MessageHandler runs on this thread, so packet handling is serial and off the
			// caller's thread.
			handler = new MessageHandler(handlerThread.getLooper());
			started = true;
		}
	}

	
	public void stop(Context context) {
		if (started) {
			stopTransport();
			if (transport != null) {
				transport.detach(context);
			}
			dataListener = null;
			// Quitting the looper discards packets that were queued but not yet handled.
			handlerThread.quit();
			handlerThread = null;
			handler = null;
			started = false;
		}
	}

	/**
	 * 发送给指定地址
	 */
	public void sendTo(List<String> to_address, byte[] data, SendCallback sendCallback) {
		// The target list is encoded into the frame so relays can route it further; each address
		// is then mapped to a direct peer by sendToAddressList.
		sendToAddresses(to_address, encodePackage(to_address, data),sendCallback); // 发送给指定地址;
	}

	/**
	 * 广播到所有直连的蓝牙地址中
	 */
	public synchronized void broadcast(byte[] data,SendCallback sendCallback) {
		// A null target list gives a frame with no to_address, which receivers treat as a
		// broadcast and pass on to all their other peers.
		sendToAllPeers(encodePackage(null, data),sendCallback); //向所有连接的蓝牙广播数据
	}
	/**
	 * 向所有连接的蓝牙广播数据
	 */
	final void sendToAllPeers(byte[] bytes,SendCallback sendCallback) {
		// Only peers that finished the address exchange receive it; links still in
		// prelinkedAddresses get nothing.
		for (int i = 0; i < this.peers.connectedAddresses.size(); i++) {
			Logger.info("broadcast  to address:" + this.peers.connectedAddresses.get(i));
			sendToPeer(this.peers.connectedAddresses.get(i), bytes,sendCallback );
		}
	}


	/**
	 * 除了除去来源地址，发送给其他所有连接地址
	 */
	private void sendToOthers(String exclude_address, byte[] bytes, SendCallback sendCallback) {

		// Used for relaying, so a frame is not sent back to the peer it came from.
		for (int i = 0; i < this.peers.connectedAddresses.size(); i++) {
			if (!this.peers.connectedAddresses.get(i).equals(exclude_address)) {
				sendToPeer(this.peers.connectedAddresses.get(i), bytes,sendCallback);
			}
		}
	}
    /**
     * 直接发送到特定通信对象中
     */
	void sendToPeer(String peer_address, byte[] bytes, SendCallback sendCallback) {
		// The transport here is a SearchTransport, which picks whichever searcher holds the link;
		// the callback is passed along untouched.
		this.transport.send(peer_address, bytes, sendCallback);
	}
    /**
     * 发送消息到特定地址
     * @param to_address  目标地址
     * @param bytes  packagebyte
     */
	private void sendToAddresses(List<String> to_address, byte[] bytes, SendCallback sendCallback) {
		sendToAddressList(null,to_address,bytes,sendCallback);
	}
    /**
     * @param exclude_address  来源地址
     * @param to_address   通信地址
     * @param bytes   包
     */
	private void sendToAddressList(String exclude_address,List<String> to_address, byte[] bytes, SendCallback sendCallback) {
		// A null list only logs a warning; an empty list sends nothing.
		if (to_address != null) {
			ArrayList<String> targets = new ArrayList<>();
			String address = null;
			for (int i = 0; i < to_address.size(); i++) {
				address = to_address.get(i);
				// 如果地址在已连接的列表中，添加如到列表中，“如果不在连接列表中的话,查询关系列表中是否有该地址”
				Logger.info("sendDataToAddresses：遍历 address " +address);
				// A directly connected target is sent to itself; any other target is routed
				// through every direct peer whose relation list holds it. Example: target X with
				// connected [A, B] and relations {A: [X, Y], B: [Z]} gives targets [A].
				if (this.peers.connectedAddresses.contains(address)) {
					if (!targets.contains(address)) {
						targets.add(address);
					}
				} else {
					for (Map.Entry<String, List<String>> stringArrayListEntry : peers.addressRelations.entrySet()) {
						Logger.info("\n" + stringArrayListEntry.getKey());
						for (int j = 0; j < stringArrayListEntry.getValue().size(); j++) {
							Logger.info("\n" + stringArrayListEntry.getValue().get(j));
						}
						if ((stringArrayListEntry.getKey().equals(address) || stringArrayListEntry.getValue().contains(address)) && !targets.contains(stringArrayListEntry.getKey())) {
							targets.add(stringArrayListEntry.getKey());
						}
					}
				}
				//如果单个通信发送几个地址等于全部，则停止遍历
				if (targets.size() == this.peers.connectedAddresses.size()) {
					// Once every direct peer is a target, further lookups can add nothing, so the
					// loop stops early.
					break;
				}
			}
			// The sender of a relayed frame is removed last, so it is skipped whether it matched
			// directly or as a route.
			if(!TextUtils.isEmpty(exclude_address)){
				targets.remove(exclude_address);
			}
			for (int i = 0; i < targets.size(); i++) {
				Logger.info("单方发送信息：：" +address);
				sendToPeer(targets.get(i), bytes,sendCallback);
			}
		} else {
			Logger.warn("sendDataToAddresses：address null");
		}
	}

	private void startTransport() {
		this.transport.start();
	}

	private void stopTransport() {
		this.transport.stop();
	}

	
	private byte[] encodePackage(List<String> to_address, byte[] str) {
		p2p_package mem = null;
		if (to_address == null) {
			mem = new p2p_package.Builder().from_address(this.bluetoothAdapter.getAddress()).type(0).data(ByteString.of(str)).build();

		} else {
			mem = new p2p_package.Builder().from_address(this.bluetoothAdapter.getAddress()).type(0).data(ByteString.of(str)).to_address(to_address).build();
		}
		return p2p_package.ADAPTER.encode(mem);
	}

    /**
     * 断开连接
     */
	private void disconnect(String address) {
		Logger.info("Communi:::disconnect:::check_repeat" +address);
		// The link is closed before the tables are cleared; the list of removed addresses is
		// dropped here.
		this.transport.disconnect(address);
		removePeer(address);

	}

    /**
     * 断开一个连接数据
     */
	List<String> removePeer(String address){
		// Removes the peer and every address reached through it from the tables and returns those
		// addresses with the peer last. Example: relations {A: [X, Y]} and removePeer(A) returns
		// [X, Y, A]; an address without relations returns just itself.
		List<String> clearAddress = new ArrayList<>();
		this.peers.allAddresses.remove(address);
		if (this.peers.addressRelations.containsKey(address)) {
			clearAddress.addAll(this.peers.addressRelations.remove(address));
			this.peers.allAddresses.removeAll(clearAddress);
		}
		this.peers.connectedAddresses.remove(address);
		//添加本直链地址
		clearAddress.add(address);
		return clearAddress;
	}
    /**
     * 包处理
     */
	private synchronized void handlePacket(String address, byte[] bytes) {
		try {
			// Any decode or handling exception is caught below and logged, so a bad frame is
			// dropped without stopping the handler thread.
			p2p_package pkg = p2p_package.ADAPTER.decode(bytes);
			switch (pkg.type) {
				case 0: // 信息

					// No targets means broadcast: the frame is relayed to all other direct peers
					// first and then delivered locally.
					if (pkg.to_address == null || pkg.to_address.size() == 0) {
						//向其他设备发送待发送信息
						sendToOthers(address, bytes, null);
						Logger.info("收到广播信息");
						// Listener failures are caught here, after the relay has already gone out,
						// so they do not reach the outer catch.
						try{
							if (this.dataListener != null) {
								this.dataListener.onReceive(pkg.from_address, pkg.data.toByteArray());
							}
						}catch(Exception e){
							e.printStackTrace();
							Logger.exception(e);
						}
					} else {
						// A directed frame is relayed toward its targets, excluding the sender,
						// and delivered locally only when this node's address is among the
						// targets.
						sendToAddressList(address,pkg.to_address, bytes, null);
						Logger.info("收到单发信息");
						if(pkg.to_address.contains(bluetoothAdapter.getAddress())){
							Logger.info("收到单发信息－－－－确认发给我");
							try{
								if (this.dataListener != null) {
									this.dataListener.onReceive(pkg.from_address, pkg.data.toByteArray());
								}
							}catch(Exception e){
								e.printStackTrace();
								Logger.exception(e);
							}
						}
					}
					break;
				case 1: // address新增或比较
					Logger.info("receive-addressaddorcompare"+address);
					p2p_address_relation p2p = p2p_address_relation.ADAPTER.decode(pkg.data.toByteArray());
					// A rejected exchange has already disconnected the sender inside
					// checkRelation, yet the address is still taken off the pending list below.
					boolean isAdd = checkRelation(address, p2p);
					//移除预连接地址
					this.peers.prelinkedAddresses.remove(address);

					//如果可以添加这些新的address
					if (isAdd) {
						//更新来源地址的address［address_relation］
						if (!this.peers.connectedAddresses.contains(address)) {
							this.peers.connectedAddresses.add(address);
						} else {
							Logger.error("link address repeat!");
						}
						// sendAddressList ends up as the peer's advertised addresses plus the peer
						// itself; that list is added to allAddresses, announced to the other peers
						// as type 2 and passed to onConnected.
						List<String> sendAddressList=new ArrayList<>();
						//如果来源手机有地址，在列表中添加新增address来源
						if (p2p.address_relation != null && p2p.address_relation.size() > 0){
							sendAddressList.addAll(p2p.address_relation);
							// An existing relation entry is left as it is, so a repeated exchange
							// does not replace it.
							if (this.peers.addressRelations.containsKey(address)) {
								Logger.error("has address in map"+ address);
							} else {
								this.peers.addressRelations.put(address, new ArrayList(p2p.address_relation));
							}
						}

						//在普通的发送列表中添加来源地址
						sendAddressList.add(address);
						Logger.info("receive-addressaddorcompare--addnew:"+sendAddressList.size());
						this.peers.allAddresses.addAll(sendAddressList);
						//广播新增address
						p2p = new p2p_address_relation.Builder().address_relation(sendAddressList).build();
						Logger.info("receive-addressaddorcompare--broadcast");

						sendToOthers(address, p2p_package.ADAPTER.encode(new p2p_package.Builder().from_address(this.bluetoothAdapter.getAddress()).type(2).data(ByteString.of(p2p_address_relation.ADAPTER.encode(p2p))).build()), null);
						//连接成功后，当前设备正常发送的地址
						notifyConnected(sendAddressList);
					}
					break;
				case 2: // address新增
					p2p = p2p_address_relation.ADAPTER.decode(pkg.data.toByteArray());
					// A type 2 frame widens what is reachable through the sending peer; the
					// original bytes are relayed so the announcement spreads, and a clash with a
					// known address makes checkRelation disconnect that peer.
					if (checkRelation(address, p2p)) {
						//广播新发现的局域网节点
						sendToOthers(address, bytes, null);
						//增加连接节点
						if (p2p.address_relation != null && p2p.address_relation.size() > 0) {
							this.peers.allAddresses.addAll(p2p.address_relation);
							if (this.peers.addressRelations.containsKey(address)) {
								// New addresses are appended to the sender's existing relation
								// list, or a new list is made.
								this.peers.addressRelations.get(address).addAll(p2p.address_relation);
							} else {
								this.peers.addressRelations.put(address, new ArrayList(p2p.address_relation));
							}
							notifyConnected(p2p.address_relation);
						} else {
							Logger.error("add address null!");
						}
					}
					break;
				case 3: // address减少

					Logger.info("receive-addressreduce");
					p2p = p2p_address_relation.ADAPTER.decode(pkg.data.toByteArray());
					// Removals apply only to a direct peer with a relation entry and a non-empty
					// list; otherwise the frame is neither relayed nor reported.
					if (p2p.address_relation != null && p2p.address_relation.size() > 0 && this.peers.addressRelations.containsKey(address)) {
						this.peers.addressRelations.get(address).removeAll(p2p.address_relation);
						// allAddresses is rebuilt from the map keys and their lists, so an address
						// still reached through another peer stays. Example: relations {A: [X], B:
						// [X, Y]} after removing X from B yields A, X, B and Y in map order.
						this.peers.allAddresses.clear();

						for (Map.Entry<String, List<String>> stringArrayListEntry : this.peers.addressRelations.entrySet()) {
							this.peers.allAddresses.add(stringArrayListEntry.getKey());
							for (int i = 0; i < stringArrayListEntry.getValue().size(); i++) {
								this.peers.allAddresses.add(stringArrayListEntry.getValue().get(i));
							}
						}
						String test="";
						for(int i=0;i<p2p.address_relation.size();i++){
							test+=p2p.address_relation.get(i)+"\n";
						}
						Logger.info("receive-addressreduce--\n"+test);
						sendToOthers(address, bytes, null);
						notifyDisconnected(p2p.address_relation);
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.exception(e);
		}

	}

    /**
     * 判断新address是否能产生
     */
	private boolean checkRelation(String address, p2p_address_relation nowAddress) {
		// Returns false and disconnects the peer as soon as one advertised address is already in
		// allAddresses, which keeps a second path to a known node out of the mesh; a null list
		// passes. Example: allAddresses [A, B] and advertised [C, B] fails on B.
		boolean result = true;
		if (nowAddress.address_relation != null) {
			for (int i = 0; i < nowAddress.address_relation.size(); i++) {
				if (this.peers.allAddresses.contains(nowAddress.address_relation.get(i))) {
					result = false;
					disconnect(address);
					break;
				}
			}
		}
		return result;
	}

    /**
     * 连接通知
     */
	private void notifyConnected(List<String> to_address) {
		// Listener errors are logged and swallowed so they cannot abort packet handling.
		try{
			if (this.dataListener != null) {
				this.dataListener.onConnected(to_address);
			}
		}catch(Exception e){
			e.printStackTrace();
			Logger.exception(e);
		}

	}

    /**
     * 失去连接
     */
	void notifyDisconnected(List<String> item) {
		try{
			if (this.dataListener != null) {
				this.dataListener.onDisconnected(item);
			}
		}catch(Exception e){
			e.printStackTrace();
			Logger.exception(e);
		}


	}

	/**
	 * allAddresses holds every reachable address, connectedAddresses the direct peers that
	 * finished the exchange, prelinkedAddresses links still waiting for it, and addressRelations
	 * maps each direct peer to the addresses reached through it.
	 */
	class PeerTable {

		ArrayList<String> allAddresses;
		private ArrayList<String> connectedAddresses;
		ArrayList<String> prelinkedAddresses;
		private HashMap<String, List<String>> addressRelations;

		private PeerTable() {
			allAddresses = new ArrayList();
			connectedAddresses = new ArrayList(3);
			prelinkedAddresses = new ArrayList(1);
			addressRelations = new HashMap<>();
		}
	}

	/**
	 * Payloads and address groups from handlePacket arrive on the handler thread; disconnects
	 * found by PeerEventHandler arrive on the thread that reported them.
	 */
	public interface DataListener {
		void onReceive(String from_address, byte[] package_data);

		void onDisconnected(List<String> item);

		void onConnected(List<String> item);
	}

	private class MessageHandler extends Handler {
		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Catching Throwable keeps one bad message from ending the looper thread.
			try {
				switch (msg.what) {
					case 1:
						IncomingPacket pack = (IncomingPacket) msg.obj;
						handlePacket(pack.address, pack.data);
						break;
				}
			}catch (Throwable e) {
				Logger.error("handleMessage 异常");
				Logger.exception(e);
			}
		}
	}
}
