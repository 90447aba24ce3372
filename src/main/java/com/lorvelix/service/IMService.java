package com.lorvelix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorvelix.connection.ConnectManager;
import com.lorvelix.connection.RequestQueue;
import com.lorvelix.db.model.ConfigData;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.group.MessageManager;
import com.lorvelix.protocol.model.PingReq;
import com.lorvelix.utils.LogUtil;

/**
 * 长连接服务：处理AlarmUtil设置的闹钟（心跳、重连、读超时、定时拉取消息）
 */
public class IMService extends Service {
    private static final String TAG = IMService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        LogUtil.verbose(TAG, "onStartCommand action:" + action);
        if ("com.lorvelix.KEEP_ALIVE".equals(action)) {
            // 心跳包不需要应答
            RequestQueue.getInstance().enqueue(false, true, new PingReq(), null);
        } else if ("com.lorvelix.ACTION_RECONNECTION".equals(action)) {
            LoginEngine.getInstance().doAutoLogin(false);
        } else if ("com.lorvelix.ACTION_ALARM_READ_TIMEOUT".equals(action)) {
            // 读超时，断开连接并安排重连
            if (ConnectManager.getInstance().connection != null) {
                ConnectManager.getInstance().connection.shutdown(true);
            }
        } else if ("com.lorvelix.ACTION_GER_MSG_TIMEROUT".equals(action)) {
            MessageManager.getInstance().fetchMessages(ConfigData.queryClientReadId(), 20);
        }
        return START_STICKY;
    }
}
