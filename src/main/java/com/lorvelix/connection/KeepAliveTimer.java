/*
 * Timer-based keep-alive: when onTimer runs, it starts IMService with the same KEEP_ALIVE action
 * the alarm uses, through ConnectManager's context. ConnectManager creates it with 60000 ms only
 * if canUseAlarm is false.
 */
package com.lorvelix.connection;

import android.content.Intent;

import com.lorvelix.service.IMService;
import com.lorvelix.utils.timer.TaskTimer;

class KeepAliveTimer extends TaskTimer {

    final ConnectManager manager;

    KeepAliveTimer(ConnectManager connectManager, String name, int duration) {
        super(name, duration);
        manager = connectManager;
    }

    @Override
    protected void onTimer() {
        Intent intent = new Intent();
        intent.setClass(manager.context, IMService.class);
        intent.setAction("com.lorvelix.KEEP_ALIVE");
        manager.context.startService(intent);
    }

}
