/*
 * Process-wide outbound queue and response tracker. enqueue puts a request on sendQueue or
 * backupQueue and wakes the connection's writer. Unless the request needs no reply, it also
 * records a 120 s deadline and registers the callback in CallbackQueue. WriteLoop drains the
 * queues through takeNext, which depends on login state. While timeoutEnabled is set, TimeoutTask
 * runs checkTimeouts every 120 s on the handler. That check expires overdue requests, fires their
 * onTimeout and triggers an auto-login.
 */
package com.lorvelix.connection;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.SystemClock;

import com.lorvelix.callback.RequestCallback;
import com.lorvelix.group.LoginEngine;
import com.lorvelix.protocol.model.MsgReq;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class RequestQueue {

    private static RequestQueue instance;

    private static final String TAG = RequestQueue.class.getSimpleName();

    /**
     * Served only while logged in, and sorted before each take, so MsgReq's natural ordering
     * decides which request goes first.
     */
    private List<MsgReq> sendQueue = new ArrayList<MsgReq>();

    /**
     * Served only while logged out, in insertion order. Pings are never placed here.
     */
    private List<MsgReq> backupQueue = new ArrayList<MsgReq>();

    public static long noSeriId = -1;

    /**
     * Maps seriId to the request and its deadline. Entries leave on timeout or through
     * removePending.
     */
    private HashMap<Long, PendingRequest> pendingRequests = new HashMap<Long, PendingRequest>();

    private final long timeoutMillis = 60 * 2 * 1000; // 120s
    
    private Handler handler;
    /**
     * Package-visible for TimeoutTask. When it is false, the next posted task neither checks nor
     * reposts, which ends the cycle.
     */
    boolean timeoutEnabled;

    public static RequestQueue getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (RequestQueue.class) {
                if (instance == null) {
                    instance = new RequestQueue();
                }
            }
        }
        return instance;
    }

    private RequestQueue() {
        // new Handler() binds to the calling thread's Looper, so the first getInstance call must
        // come from a thread that has one.
        handler = new Handler();
    }

    private class PendingRequest {
        public long deadline;
        public MsgReq req;

        public PendingRequest(MsgReq req, long deadline) {
            this.req = req;
            this.deadline = deadline;
        }
    }

    public synchronized void checkTimeouts() {
        LogUtil.verbose(TAG, "UnRespPacketTimeoutTimer run");

        // Uses the same clock as the deadlines set in enqueue, so changes to wall-clock time do
        // not shift expiry.
        long currentTime = SystemClock.elapsedRealtime();

        boolean found = false;
        // Expired requests are collected during the loop and removed after it, because removing
        // entries while iterating the HashMap's entry set would throw.
        List<MsgReq> temp = new ArrayList<MsgReq>();
        for (Map.Entry<Long, PendingRequest> entry : pendingRequests.entrySet()) {
            PendingRequest request = entry.getValue();
            long deadline = request.deadline;
            // For example, a request enqueued at 1000 ms gets deadline 121000 and expires at any
            // check at 121000 or later.
            if (currentTime >= deadline) {
                found = true;
                notifyTimeout(request.req);
                temp.add(request.req);
            }
        }
        for (MsgReq req : temp) {
            removePending(req.getSeriId()); // 清理超时未有回应的 MSG
        }
        if(found) // 有超时，重新自动登录
            LoginEngine.getInstance().doAutoLogin(false);
    }
    
    private void notifyTimeout(MsgReq req) {
        LogUtil.verbose(TAG, "msg is unresp timeout -> msg:" + req.toString());
        // Taking the callback out of CallbackQueue means onTimeout can fire at most once for this
        // seriId.
        RequestCallback callback = CallbackQueue.getInstance().removeBySeriId(req.getSeriId());
        if (callback != null) {
            callback.onTimeout();
        }
    }

    public synchronized void send(MsgReq msg, RequestCallback callback) {
        enqueue(false, false, msg, callback);
        // Queues first. Then, if the user is not logged in and the screen is on, auto-login runs,
        // except for message types 100000 and 100001.
        if (!LoginEngine.getInstance().loggedIn && msg.getMsgType() != 100000
                && msg.getMsgType() != 100001 && SystemUtils.isScreenOn2()) {
            LoginEngine.getInstance().doAutoLogin(false);
        }
    }
    
    public synchronized MsgReq takeNext() {
        MsgReq req = null;
        if (LoginEngine.getInstance().loggedIn) {
            if (sendQueue.size() > 0) {
                // Sorts the whole list on every take, so the request that comes first in MsgReq's
                // ordering goes out first.
                Collections.sort(sendQueue);
                req = sendQueue.remove(0);
            }
        } else {
            if (backupQueue.size() > 0) {
                req = backupQueue.remove(0);
            }
        }
        return req;
    }

    /**
     *
     * @param isFromSendList 为 true 时放入未登录时发送的备用队列
     * @param noResp 是否是非应答包
     */
    public synchronized void enqueue(boolean isFromSendList, boolean noResp, MsgReq packet, RequestCallback callback) {
        // Pings always go to sendQueue whatever isFromSendList says, and never get a deadline or a
        // callback.
        if (packet.isPing) {
            sendQueue.add(packet);
            notifySender();
            return;
        }
        Long autoSeriId = packet.getSeriId();

        if (isFromSendList) {
            backupQueue.add(packet);
        } else {
            sendQueue.add(packet);
        }
        notifySender();

        // A repeated seriId replaces the earlier deadline, while CallbackQueue keeps the earlier
        // callback. A null callback still gets a deadline but no callback entry.
        if (!noResp) {
            long deadline = SystemClock.elapsedRealtime() + timeoutMillis;
            pendingRequests.put(autoSeriId, new PendingRequest(packet, deadline));
            CallbackQueue.getInstance().add(callback);
        }
    }
    
    public void notifySender() {
        // Does nothing until a connection exists. Queued requests wait until a writer is woken.
        if (ConnectManager.getInstance().connection != null) {
            ConnectManager.getInstance().connection.wakeWriter();
        }
    }

    public synchronized void removePending(Long seriId) {
        pendingRequests.remove(seriId);
    }

    final void scheduleTimeoutCheck() {
        // A one-shot post 120 s ahead. TimeoutTask posts again after each check, which makes it
        // repeat.
        handler.postDelayed(new TimeoutTask(this), timeoutMillis);
    }

    public synchronized void startTimeoutTimer() {
        //启动超时包timer
        LogUtil.verbose(TAG, "startUnAckMsgTimeoutTimer  ");
        timeoutEnabled = true;
        scheduleTimeoutCheck();
    }
    
    public void stopTimeoutTimer() {
        // Only clears the flag. An already-posted TimeoutTask still fires once, sees false and
        // stops.
        timeoutEnabled = false;
    }
    
}
