/*
 * Times the connection lifecycle through named alarms and a main-looper Handler. onConnected
 * resets the reconnect back-off, arms keep-alive, starts RequestQueue's timeout checks and begins
 * location posting. onDisconnected undoes those steps and cancels the read and message timers.
 * After a drop, scheduleReconnect moves the delay one step along its back-off ladder and arms the
 * reconnection alarm. Location work runs as ReconnectTask posts on the handler, and each post
 * checks locationEnabled before it calls back into updateLocationInterval.
 */
package com.lorvelix.connection;

import android.content.Context;
import android.os.Handler;

import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.AlarmUtil;
import com.lorvelix.utils.LogFileWriter;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.TimeFormatter;

public class ConnectManager {

    private static ConnectManager instance;

    public static ConnectManager getInstance() {
        synchronized (ConnectManager.class) {
            if (instance == null)
                instance = new ConnectManager();
            return instance;
        }
    }

    /**
     * The live socket thread. RequestQueue.notifySender reads it to wake the writer and checks it
     * for null first.
     */
    public ConnectionThread connection;

    private Handler handler;
    private ConnectManager() {
        // Bound to the main looper, so posted location tasks run on the main thread whichever
        // thread posts them.
        handler = new Handler(QDApplication.getContext().getMainLooper());
    }

    /**
     * updateLocationInterval posts a task only when this value changes, so it also records which
     * interval was last queued.
     */
    private int locationState = 0; // 定位速度：0高速，1低速

    /**
     * The last reconnect delay in ms. A value of 0 means no attempt since the last resetReconnect.
     */
    private int reconnectDelay = 0;
    /**
     * Package-visible so ReconnectTask can read it. While it is false, queued location tasks do
     * nothing when they fire.
     */
    boolean locationEnabled = false;

    public void scheduleReconnect() {
        // With no current user, no alarm is armed and the back-off step stays where it is.
        if (CurrentUser.getUser() == null) {
            LogFileWriter.writeLog("cur user is null.");
            return;
        }

        // Each call advances one step: 0 becomes 10000, 10000 becomes 60000, 60000 becomes 300000,
        // and anything else becomes 600000. From the fourth call on, the delay stays at 10 min
        // until resetReconnect.
        switch (reconnectDelay) {
            case 0:
                //10s
                reconnectDelay = 10 * 1000;
                break;
            case 10 * 1000:
                //60s
                reconnectDelay = 1000 * 60;
                break;
            case 1000 * 60:
                //5min
                reconnectDelay = 1000 * 60 * 5;
                break;
            default:
                //10min
                reconnectDelay = 1000 * 60 * 10;
                break;
        }
        LogUtil.verbose("IMConnectManager", "IMService scheduleReconnect reconnectionTimeGap: " + reconnectDelay);
        scheduleReconnectAlarm(reconnectDelay);
    }

    public void onConnected() {
        // The reset comes first so that the next drop starts the back-off again at 10 s.
        getInstance().resetReconnect();
        getInstance().startKeepAlive();
        RequestQueue.getInstance().startTimeoutTimer();
        getInstance().enableLocation();
    }

    public void onDisconnected() {
        getInstance().stopKeepAlive();
        RequestQueue.getInstance().stopTimeoutTimer();
        getInstance().disableLocation();
        getInstance().cancelReadTimeout();
        // Cancels the message timer armed by startMsgTimer.
        AlarmUtil.cancelAlarmSafely("com.lorvelix.ACTION_GER_MSG_TIMEROUT");
    }

    /**
     * Application context. KeepAliveTimer also uses it to start IMService.
     */
    Context context = QDApplication.getContext();

    public void scheduleReconnectAlarm(int delay) {
        LogFileWriter.writeLog("reconnect at " + (delay/1000) + " seconds delay.");
        // Wall-clock deadline. For example, a delay of 10000 fires 10 s from now.
        long when = System.currentTimeMillis() + delay;
        AlarmUtil.scheduleAlarm("com.lorvelix.ACTION_RECONNECTION", when);
    }

    /**
     * Arms a one-shot alarm 300000 ms ahead. cancelReadTimeout, which onDisconnected calls,
     * cancels it.
     */
    public void startReadTimeout() {
        long when = System.currentTimeMillis() + 60*1000*5; // 5minute
        AlarmUtil.scheduleAlarm("com.lorvelix.ACTION_ALARM_READ_TIMEOUT", when);
        LogUtil.verbose("IMConnectManager", "Read timeout at " + TimeFormatter.formatDateTime(when));
    }

    private boolean canUseAlarm() {
        return true;
    }

    private KeepAliveTimer keepAliveTimer;
    /**
     * canUseAlarm returns true, so this arms the keep-alive alarm 60 s ahead. WriteLoop calls it
     * again each time it finds nothing to send while logged in.
     */
    public void startKeepAlive() {
        if (canUseAlarm()) {
            long when = System.currentTimeMillis() + 60*1000;
            AlarmUtil.scheduleAlarm("com.lorvelix.KEEP_ALIVE", when);
        } else {
            keepAliveTimer = new KeepAliveTimer(this, "keep_alive_timer", 60 * 1000);
        }
    }

    public void stopKeepAlive() {
        if (canUseAlarm()) {
            AlarmUtil.cancelAlarm("com.lorvelix.KEEP_ALIVE");
        } else {
            if (keepAliveTimer != null)
                keepAliveTimer.cancel();
        }
    }

    public void cancelReadTimeout() {
        AlarmUtil.cancelAlarmSafely("com.lorvelix.ACTION_ALARM_READ_TIMEOUT");
    }

    public void startMsgTimer() {
        long when = System.currentTimeMillis() + 60 * 1000 * 15; //15minute
        // Any earlier timer for this action is cancelled first, so each call restarts the
        // 15-minute countdown from now.
        AlarmUtil.cancelAlarmSafely("com.lorvelix.ACTION_GER_MSG_TIMEROUT");
        AlarmUtil.scheduleAlarm("com.lorvelix.ACTION_GER_MSG_TIMEROUT", when);
        LogUtil.verbose("WLTest", "get msg timer to " + TimeFormatter.formatDateTime(when));
    }

    public void resetReconnect() {
        reconnectDelay = 0;
        AlarmUtil.cancelAlarmSafely("com.lorvelix.ACTION_RECONNECTION");
    }

    /**
     * 前台且亮屏时每10分钟上报一次位置，否则每两小时一次
     */
    public void updateLocationInterval() {
        // Nothing is posted while the wanted interval matches locationState. A task is queued only
        // when the state flips between fast and slow.
        if (SystemUtils.isAppOnTop() && SystemUtils.isScreenOn2()) {
            if (locationState != 0) {
                LogUtil.verbose("IMConnectManager", "location upload normal: 600000");
                postLocationTask(600000L);
                locationState = 0;
            }
        } else {
            //不在前台或屏幕关闭，每两小时获取一次位置信息
            if (locationState != 1) {
                LogUtil.verbose("IMConnectManager", "location upload slow: 7200000");
                locationState = 1;
                postLocationTask(7200000L);
            }
        }
    }

    private void postLocationTask(long delay) {
        // Each call queues another ReconnectTask. Tasks that are already queued are not removed.
        handler.postDelayed(new ReconnectTask(this), delay);
    }

    public void enableLocation() {
        locationEnabled = true;
        // The first check is queued 10 min out. That task then calls updateLocationInterval to
        // decide whether to queue another.
        postLocationTask(600000L);
    }

    public void disableLocation() {
        // Already-queued tasks stay posted, see the flag cleared and return without doing any
        // work.
        locationEnabled = false;
    }

}
