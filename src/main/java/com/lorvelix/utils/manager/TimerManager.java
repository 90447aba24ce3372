package com.lorvelix.utils.manager;

import com.lorvelix.utils.timer.CountdownTimer;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The running group countdowns by name: a vote under the group id, a blackout under
 * "b_begin_" + group id.
 */
public class TimerManager {
    private static TimerManager instance;

    private final ConcurrentHashMap<String, CountdownTimer> timers = new ConcurrentHashMap<>();

    public static synchronized TimerManager getInstance() {
        if (instance == null) {
            instance = new TimerManager();
        }
        return instance;
    }

    /**
     * Registers the countdown under its name, replacing any earlier one, and starts it.
     */
    public void addTimer(CountdownTimer timer) {
        CountdownTimer old = timers.put(timer.getName(), timer);
        if (old != null && old != timer) {
            old.stop();
        }
        timer.begin();
    }

    public CountdownTimer getTimer(String name) {
        return timers.get(name);
    }

    public CountdownTimer get(String name) {
        return timers.get(name);
    }

    public void remove(String name) {
        timers.remove(name);
    }

    /**
     * Makes sure the group's blackout countdown runs.
     */
    public void start(long gid) {
        CountdownTimer timer = timers.get("b_begin_" + gid);
        if (timer != null) {
            timer.begin();
        }
    }
}
