/*
 * Turns link events from the transport into mesh bookkeeping on a PeerNetwork. Received bytes are
 * not parsed here but queued to the network's handler thread as message 1. The connect, disconnect
 * and found checks run under the PeerNetwork monitor, the same lock its synchronized handlePacket
 * and broadcast take, so these paths do not change the peer tables at the same time.
 */
package com.a.bluetooth;

import android.os.Message;

import java.util.List;

import app.io.ByteString;
import com.app.log.Logger;
import qd.protocol.p2pmsg.p2p_address_relation;
import qd.protocol.p2pmsg.p2p_package;

// 创建一个名为PeerEventHandler的类，实现ConnectionListener接口
class PeerEventHandler implements ConnectionListener {
    final PeerNetwork manager;

    PeerEventHandler(PeerNetwork manager1) {
        this.manager = manager1;
    }
    // 重写onData()方法，处理接收到的数据
    @Override
    public void onData(String address, byte[] bytes) {
        // 创建一个IncomingPacket对象并填充address和bytes
        IncomingPacket pack = new IncomingPacket(address, bytes);

        // 创建一条msg消息并将其what设置为1，
        Message message = new Message();
        message.obj = pack;
        // What 1 is the only case MessageHandler handles; it unpacks the IncomingPacket and calls
        // handlePacket.
        message.what = 1;
        // 将msg发送到handler中
        this.manager.handler.sendMessage(message);
    }

    @Override
    public boolean onFound(String address) {
        synchronized (this.manager) {
            boolean isFound = false;
            String allString = "";
            for (int i = 0; i < this.manager.peers.allAddresses.size(); i++) {
                allString = allString + this.manager.peers.allAddresses.get(i) + "\n";
            }
            for (int i = 0; i < this.manager.peers.prelinkedAddresses.size(); i++) {
                allString = allString + "pre" + this.manager.peers.prelinkedAddresses.get(i) + "\n";
            }
            Logger.info("onFound--address:" + allString);
            // True only for an address unknown both as a mesh member and as a pending link: with
            // allAddresses [A, B] and prelinked [C], address D gives true, while B or C give
            // false.
            if (!this.manager.peers.allAddresses.contains(address) && !this.manager.peers.prelinkedAddresses.contains(address)) {
                isFound = true;
                Logger.info("onFound----true");
            } else {
                Logger.info("onFound---false");
            }
            return isFound;
        }
    }

    @Override
    public void onDisconnected(String address) {
        synchronized (this.manager) {
            Logger.info("Commu::onDisConnect::" + address);
            // A link that drops before its address exchange finished is only taken off the pending
            // list; no peer is told.
            if (this.manager.peers.prelinkedAddresses.contains(address)) {
                Logger.info("Commu::onDisConnect::prelinked");
                this.manager.peers.prelinkedAddresses.remove(address);
            } else if (this.manager.peers.allAddresses.contains(address)) {
                // removePeer runs before the broadcast, so the lost peer is already out of
                // connectedAddresses and is not sent to; the type 3 package lists it plus every
                // address reached through it.
                List<String> itemList = this.manager.removePeer(address);
                String allString = "";

                // 拼接被清除的地址用于日志输出
                for (int i = 0; i < itemList.size();i++){
                    allString+=itemList.get(i)+"\n";
                }
                Logger.info("Commu::onDisConnect::clearAddress"+allString);
                p2p_address_relation p2p = new p2p_address_relation.Builder().address_relation(itemList).build();

                // 将所有的peer也告诉它们，何地址断开了连接
                this.manager.sendToAllPeers(p2p_package.ADAPTER.encode(new p2p_package.Builder().from_address(this.manager.bluetoothAdapter.getAddress()).type(3).data(ByteString.of(p2p_address_relation.ADAPTER.encode(p2p))).build()),null);
                this.manager.notifyDisconnected(itemList);
            }
        }
    }

    @Override
    public void onConnected(String address) {
        synchronized (this.manager) {
            // The new link stays pending until a type 1 package from that address is handled in
            // handlePacket; the package sent here advertises every address this node already
            // knows.
            this.manager.peers.prelinkedAddresses.add(address);
            p2p_address_relation p2p = new p2p_address_relation.Builder().address_relation(this.manager.peers.allAddresses).build();
            p2p_package pkg = new p2p_package.Builder().type(1).from_address(this.manager.bluetoothAdapter.getAddress()).data(ByteString.of(p2p_address_relation.ADAPTER.encode(p2p))).build();
            this.manager.sendToPeer(address, p2p_package.ADAPTER.encode(pkg),null);
            Logger.info("onConnect----senddata");
        }
    }
}
