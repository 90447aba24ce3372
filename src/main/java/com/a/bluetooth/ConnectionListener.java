package com.a.bluetooth;

// 定义一个ConnectionListener接口，用于监听连接相关的事件
public interface ConnectionListener {
    // 在接收到数据时执行此方法
    void onData(String address, byte[] bytes);
    // 在发现新设备时执行此方法
    boolean onFound(String address);
    // 在设备断开连接时执行此方法
    void onDisconnected(String address);
    // 在设备成功连接时执行此方法
    void onConnected(String address);
}
