/*
 * Second step of the failed add-buddy path: once the delay has passed, it hands an
 * AddBuddyFailRunnable to the activity's postRunOnUiThread.
 */
package com.lorvelix.ui.activity;

class AddBuddyFailPoster implements Runnable {
    final AddBuddyRespListener listener;

    AddBuddyFailPoster(AddBuddyRespListener addBuddyRespListener) {
        this.listener = addBuddyRespListener;
    }

    @Override
    public void run() {
        this.listener.activity.postRunOnUiThread(new AddBuddyFailRunnable(this));
    }
}
