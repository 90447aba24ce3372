package com.lorvelix.ui.activity;

/**
 * One 30 ms tick of the radar progress.
 */
class AdvanceProgressRunnable implements Runnable {
    final AddNearBuddyActivity activity;

    AdvanceProgressRunnable(AddNearBuddyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.advanceProgress();
    }
}
