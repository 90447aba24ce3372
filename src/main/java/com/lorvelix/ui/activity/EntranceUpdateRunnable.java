package com.lorvelix.ui.activity;

/**
 * Wraps startLogoAnim as a Runnable for code that needs one.
 */
class EntranceUpdateRunnable implements Runnable{
    final EntranceActivity activity;

    EntranceUpdateRunnable(EntranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startLogoAnim();
    }
}
