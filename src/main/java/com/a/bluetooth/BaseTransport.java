/*
 * Base for transports: keeps the listener that gets link events and the Bluetooth manager handed
 * in, and fetches the adapter itself.
 */
package com.a.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;

// 定义一个抽象类BaseTransport，实现Transport接口
public abstract class BaseTransport implements Transport {

    // 定义连接监听器
    protected ConnectionListener listener;


    // 定义蓝牙管理器
    protected BluetoothManager bluetoothManager;

    // 定义蓝牙适配器
    protected BluetoothAdapter bluetoothAdapter;

    // 构造函数
    public BaseTransport(ConnectionListener connectionListener, BluetoothManager bluetoothManager) {

        this.listener = connectionListener;

        this.bluetoothManager = bluetoothManager;
        // The adapter comes from the default lookup, not from the manager argument, which may be
        // null.
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }
}
