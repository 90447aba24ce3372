/*
 * Reacts to Bluetooth device broadcasts for the owning connection manager. A found device that
 * passes hasQdPrefix and has no entry in the owner's sockets map is bonded first if unbonded, or
 * connected at once if already bonded; a later bond-state change to bonded for such a device then
 * triggers the connect. Pairing requests are confirmed only for devices that pass hasQdPrefix, and
 * link drops remove the owner's connection for that address. Connecting never happens on the
 * broadcast thread: a ConnectRunnable built from createSocket(device, false) is posted to the
 * owner's handler.
 */
package com.a.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.log.Logger;

class DeviceReceiver extends BroadcastReceiver {
    final BluetoothConnectionManager owner;  // 所属的BluetoothConnectionManager实例

    DeviceReceiver(BluetoothConnectionManager bluetoothConnectionManager) {  // 构造函数，传入BluetoothConnectionManager实例
        this.owner = bluetoothConnectionManager;  // 将传入的实例赋值给owner变量
    }

    // 当有蓝牙广播消息接收到时调用此方法
    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();  // 获取Intent的Action字符串
        if (BluetoothDevice.ACTION_FOUND.equals(intentAction)) {  // 如果是蓝牙设备被搜索到的广播
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);  // 获取搜索到的蓝牙设备对象
            if (this.owner.hasQdPrefix(device.getName()) && !this.owner.sockets.containsKey(device.getAddress())) {  // 如果该设备具有指定的前缀，并且在连接列表中没有找到该设备的地址
                Logger.info("BroadcastReceiver::ACTION_FOUND::true" + device.getAddress());  // 输出日志
                // A device that is still bonding matches neither case and is picked up later by
                // the bond-state branch.
                switch (device.getBondState()) {  // 判断该设备的绑定状态
                    case BluetoothDevice.BOND_NONE:  // 当该设备未绑定时，
                        device.createBond();  // 创建绑定
                        break;
                    case BluetoothDevice.BOND_BONDED:  // 当该设备已绑定时，
                        this.connectDevice(device);  // 连接该设备
                        break;
                }
            } else  // 如果该设备没有指定前缀或已经连接，
            {
                Logger.warn("BroadcastReceiver::ACTION_FOUND::false" + device.getAddress());  // 输出日志
            }
        } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intentAction)) {  // 如果是配对请求的广播
            BluetoothDevice pairingDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);  // 获取发起配对请求的蓝牙设备对象
            if (this.owner.hasQdPrefix(pairingDevice.getName())) {  // 仅对具有指定前缀的设备确认配对
                pairingDevice.setPairingConfirmation(true);  // 确认配对
            }
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intentAction)) {  // 如果是蓝牙设备连接断开的广播
            BluetoothDevice disconnectedDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);  // 获取断开连接的蓝牙设备对象
            Logger.warn("BroadcastReceiver::ACTION_ACL_DISCONNECTED::" + disconnectedDevice.getAddress());  // 输出日志
            // The containsKey check runs before the lock is taken, so removeConnection only runs
            // for addresses the owner holds; locking sockets serializes the removal with any other
            // code that locks the same map.
            if (this.owner.sockets.containsKey(disconnectedDevice.getAddress())) {  // 如果连接列表中存在该设备的地址
                synchronized (this.owner.sockets) {
                    this.owner.removeConnection(disconnectedDevice.getAddress());  // 移除该设备的连接信息
                }
            }
        } else if (BluetoothDevice.ACTION_CLASS_CHANGED.equals(intentAction)) {  // 如果是蓝牙设备类型发生变化的广播
            Logger.info("BroadcastReceiver::ACTION_CLASS_CHANGED");  // 输出日志
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intentAction)) {  // 如果是蓝牙设备绑定状态发生变化的广播
            BluetoothDevice bondedDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);  // 获取绑定状态发生变化的蓝牙设备对象
            // Both conditions must hold, so a bond that fails or is removed does nothing here.
            if (bondedDevice.getBondState() == BluetoothDevice.BOND_BONDED && this.owner.hasQdPrefix(bondedDevice.getName())) {  // 如果该设备已绑定且具有指定前缀
                Logger.info("BroadcastReceiver::ACTION_BOND_STATE_CHANGED::配对成功");  // 输出日志
                bondedDevice.setPairingConfirmation(true);  // 确认配对
                this.connectDevice(bondedDevice);  // 连接该设备
            }
        }
    }
	// 这个方法用于连接给定的蓝牙设备
	private void connectDevice(BluetoothDevice device) {
	    // 如果sockets中没有已经连接的这个设备，就执行下面的操作
	    if (!this.owner.sockets.containsKey(device.getAddress())) {
	        // Both callers, the found branch and the bond branch, pass through this check, so a
	        // second broadcast for one device is ignored only once sockets already holds its
	        // address.
	        Logger.info("connectToDevice-excutor--count" + this.owner.executor.getActiveCount());
	        // 创建一个ConnectRunnable对象，并将其添加到handler中等待执行
	        this.owner.handler.post(this.owner.new ConnectRunnable(this.owner.createSocket(device, false)));
	        Logger.info("调用建立连接RUNNABLE");
	    } else {
	        // 如果sockets中已经存在这个设备的连接，则输出日志
	        Logger.info("建立连接重复");
	    }
	}
}
