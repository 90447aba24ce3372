/*
 * Tracks per-user presence from incoming state messages keyed by sender jid: lastActiveTimes holds
 * each user's last activity second, and onlineStates holds the latest subtype 5, 6 or 8 with its
 * time. A periodic task, created on the first activity, runs checkActiveUsers and then
 * checkOnlineStates on each tick, dropping stale entries and sending notifications through
 * NotifierRegistry. The task is stopped and cleared when no active users remain, so the next
 * activity creates a new one.
 */
package com.lorvelix.model;

import com.lorvelix.core.NotifierRegistry;
import com.lorvelix.entity.OnlineState;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.timer.PeriodicTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class OnlineStateManager {
    private static final String LOG_TAG = OnlineStateManager.class.getSimpleName();
    /**
     * volatile lets the unsynchronized first check in getInstance see a fully constructed
     * instance.
     */
    private static volatile OnlineStateManager instance;

    private HashMap<String, Long> lastActiveTimes = new HashMap<>();
    private HashMap<String, OnlineState> onlineStates = new HashMap<>();
    private OnlineCheckTask onlineChecker;

    private OnlineStateManager() {
    }

    public static OnlineStateManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (OnlineStateManager.class) {
            if (instance == null) {
                instance = new OnlineStateManager();
            }
            return instance;
        }
    }

    /**
     * Subtype 1 marks the sender active for state 0 and removes it for state 1; 2 to 4 only mark
     * active; 5, 6 and 8 also record the subtype as the online state. Any other subtype, including
     * a missing one read as 0, is ignored.
     */
    public void onStateMessage(JSONObject json) {
        String sender = json.optString("sender");
        int subtype = json.optInt("subtype");
        switch (subtype) {
            case 1:
                int state = json.optInt("state");
                if (state == 0) {
                    markActive(sender);
                } else if (state == 1) {
                    removeUser(sender);
                }
                break;
            case 2:
            case 3:
            case 4:
                markActive(sender);
                break;
            case 5:
            case 6:
            case 8:
                markActive(sender);
                putOnlineState(sender, subtype);
                break;
        }
    }


    private void markActive(String jid) {
        // Times are whole seconds, matching the second-based limits in the check methods.
        lastActiveTimes.put(jid, System.currentTimeMillis() / 1000);
        if (onlineChecker == null) {
            // Created only when none exists, so repeated activity keeps a single task running;
            // 2000 is passed to PeriodicTask as the interval.
            onlineChecker = new OnlineCheckTask(2000);
        }
    }

    private void putOnlineState(String jid, int state) {
        OnlineState onlineState = new OnlineState();
        onlineState.state = state;
        onlineState.time = System.currentTimeMillis() / 1000;
        onlineStates.put(jid, onlineState);
    }

    public void removeOnlineState(String jid) {
        onlineStates.remove(jid);
    }

    public OnlineState getOnlineState(String jid) {
        OnlineState onlineState = onlineStates.get(jid);

        return onlineState;
    }

    /**
     * True while the jid has a last active time, whether or not an online state is recorded.
     */
    public boolean isOnline(String jid) {
        Long activeTime = lastActiveTimes.get(jid);
        return activeTime != null;
    }

    private void checkOnlineStates() {
        ArrayList<String> result = new ArrayList<>();
        Iterator<Map.Entry<String, OnlineState>> iterator = onlineStates.entrySet().iterator();

        long now = System.currentTimeMillis() / 1000;
        while (iterator.hasNext()) {
            Map.Entry<String, OnlineState> entry = iterator.next();
            String jid = entry.getKey();
            OnlineState state = entry.getValue();

            int offlineTime;
            // Example: a state 6 recorded at second 100 is kept at 110, since 10 is not above 10,
            // and expires at 111; other subtypes expire after more than 5 seconds.
            if (state.state == 6 || state.state == 8) {
                offlineTime = 10;
            } else {
                offlineTime = 5;
            }
            if (now - state.time > offlineTime) {
                result.add(jid);
            }
        }

        // Removal happens after iteration, as removing from the map inside the iterator loop would
        // throw ConcurrentModificationException; each expired jid gets one timeout notification.
        int count = result.size();
        for (int i = 0; i < count; i++) {
            String jid = result.get(i);
            onlineStates.remove(jid);
            //发出状态过期通知
            NotifierRegistry.getInstance().onlineStateTimeoutNotifier.sendNotify(jid);
        }
    }

    private void checkActiveUsers() {
        if (lastActiveTimes == null || lastActiveTimes.size() <= 0) {
            return;
        }
        ArrayList<String> result = new ArrayList<>();
        Iterator<Map.Entry<String, Long>> iterator = lastActiveTimes.entrySet().iterator();
        long now = System.currentTimeMillis() / 1000;
        while (iterator.hasNext()) {
            Map.Entry<String, Long> entry = iterator.next();
            String jid = entry.getKey();
            long activeTime = entry.getValue();
            long diff = now - activeTime;
            // Example: a user last active at second 100 is still present at 110 and removed at
            // 111.
            if (diff > 10) {
                result.add(jid);
            }
        }

        int count = result.size();
        for (int i = 0; i < count; i++) {
            String jid = result.get(i);
            lastActiveTimes.remove(jid);
            // The online state goes too, and because this runs before checkOnlineStates in onTick,
            // an expired user gets only the offline notification, not also a timeout one.
            onlineStates.remove(jid);

            //发出离线通知
            NotifierRegistry.getInstance().userOfflineNotifier.sendNotify(jid);
        }

        if (lastActiveTimes.size() == 0) {
            onlineChecker.stop();
            onlineChecker = null;
        }
    }

    /**
     * Sends no notification; stops the task once the last active user is gone.
     */
    public void removeUser(String jid) {
        lastActiveTimes.remove(jid);
        onlineStates.remove(jid);

        if (lastActiveTimes.size() == 0 && onlineChecker != null) {
            onlineChecker.stop();
            onlineChecker = null;
        }
    }


    private class OnlineCheckTask extends PeriodicTask {
        public OnlineCheckTask(int interval) {
            super("online_check", interval);
        }

        @Override
        protected void onTick() {
            LogUtil.verbose(LOG_TAG, "check online..");
            checkActiveUsers();
            checkOnlineStates();
        }

    }
}
