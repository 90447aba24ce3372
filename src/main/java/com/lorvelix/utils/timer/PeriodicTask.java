package com.lorvelix.utils.timer;

/**
 * A TaskTimer whose work is onTick, stopped with stop.
 */
public abstract class PeriodicTask extends TaskTimer {

    public PeriodicTask(String name, int interval) {
        super(name, interval);
    }

    @Override
    protected void onTimer() {
        onTick();
    }

    protected abstract void onTick();

    public void stop() {
        cancel();
    }
}
