package com.lorvelix.utils.task;

/**
 * A periodic task whose work is an online check, run on the main thread every interval ms.
 */
public abstract class PeriodicTask extends com.lorvelix.utils.timer.PeriodicTask {

    public PeriodicTask(String name, int interval) {
        super(name, interval);
    }

    @Override
    protected void onTick() {
        runOnlineCheck();
    }

    protected abstract void runOnlineCheck();
}
