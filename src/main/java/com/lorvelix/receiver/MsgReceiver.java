package com.lorvelix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a chat or dialog screen about the system events it reacts to: the screen turning on or
 * off, and the system closing dialogs because Home ("homekey": dismiss) or the recent-apps key
 * ("recentapps": cancel) was pressed. Listeners override the events they need.
 */
public class MsgReceiver extends BroadcastReceiver {
    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";

    private final Context context;
    private MsgReceiverListener listener;
    private boolean registered;

    public interface MsgReceiverListener {
        default void onScreenOn() {
        }

        default void onScreenOff() {
        }

        default void onDismissRequested() {
        }

        default void onCancelRequested() {
        }
    }

    public MsgReceiver(Context context) {
        this.context = context;
    }

    public void register(MsgReceiverListener listener) {
        this.listener = listener;
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(this, filter);
            registered = true;
        }
    }

    public void setScreenStateListener(MsgReceiverListener listener) {
        register(listener);
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MsgReceiverListener l = listener;
        if (l == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            l.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            l.onScreenOff();
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra("reason");
            if (REASON_HOME_KEY.equals(reason)) {
                l.onDismissRequested();
            } else if (REASON_RECENT_APPS.equals(reason)) {
                l.onCancelRequested();
            }
        }
    }
}
