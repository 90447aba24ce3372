/*
 * Sets the screen's tint manager to a fixed ARGB colour value when run.
 */
package com.lorvelix.ui.activity;

class SelectBuddyTintTask implements Runnable {

    final SelectBuddyActivity activity;

    SelectBuddyTintTask(SelectBuddyActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.mTintManager.setTintColor(-16777216);
    }

}
