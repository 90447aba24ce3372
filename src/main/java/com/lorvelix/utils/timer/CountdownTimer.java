package com.lorvelix.utils.timer;

import android.os.Handler;
import android.os.Looper;

import com.lorvelix.utils.countdown.CountdownTask;
import com.lorvelix.utils.manager.BaseManager;
import com.lorvelix.utils.manager.TimerManager;

/**
 * A per-group countdown kept in TimerManager under its name. It counts down one second at a time
 * on the main thread from when it is added, and tells the handler of the open group screen (when
 * one is attached) the seconds left after each step, down to 0, when it ends and leaves the
 * manager.
 */
public abstract class CountdownTimer implements CountdownTask, BaseManager {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected final String name;
    protected int secondsLeft;
    protected Handler target;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                notifyTarget();
                mainHandler.postDelayed(this, 1000);
            } else {
                secondsLeft = 0;
                running = false;
                notifyTarget();
                TimerManager.getInstance().remove(name);
            }
        }
    };

    protected CountdownTimer(String name, int seconds) {
        this.name = name;
        this.secondsLeft = seconds;
    }

    public String getName() {
        return name;
    }

    /**
     * Starts the countdown if it is not running yet.
     */
    public void begin() {
        if (!running && secondsLeft > 0) {
            running = true;
            mainHandler.postDelayed(step, 1000);
        }
    }

    /**
     * Sends the handler the current state.
     */
    protected abstract void sendState(Handler handler);

    private void notifyTarget() {
        Handler h = target;
        if (h != null) {
            sendState(h);
        }
    }

    /**
     * Attaches the screen's handler and makes sure the countdown runs.
     */
    public void start(Handler handler) {
        target = handler;
        begin();
    }

    public void setHandler(Handler handler) {
        target = handler;
    }

    public void stop() {
        running = false;
        mainHandler.removeCallbacks(step);
    }

    public void release() {
        target = null;
    }

    public void clear() {
        release();
    }

    /**
     * Stops the countdown and takes it out of the manager.
     */
    public void cancel() {
        stop();
        release();
        TimerManager.getInstance().remove(name);
    }
}
