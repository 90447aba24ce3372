package com.lorvelix.utils;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One event channel: every registered Handler gets a Message whose what is the channel's code and
 * whose obj is the payload passed to sendNotify.
 */
public class NotifierChannel {

    private final int code;
    private final CopyOnWriteArrayList<Handler> observers = new CopyOnWriteArrayList<>();

    public NotifierChannel(int code) {
        this.code = code;
    }

    /**
     * A handler registered twice is still told once.
     */
    public void registerObserver(Handler handler) {
        observers.addIfAbsent(handler);
    }

    public void unRegisterObserver(Handler handler) {
        observers.remove(handler);
    }

    public boolean isEmpty() {
        return observers.isEmpty();
    }

    public void sendNotify() {
        sendNotify(null);
    }

    public void sendNotify(Object obj) {
        for (Handler handler : observers) {
            Message msg = handler.obtainMessage(code, obj);
            handler.sendMessage(msg);
        }
    }
}
