/*
 * Refreshes the main activity's message count on the main thread after LoadBadgeTask stores the
 * unread total.
 */
package com.lorvelix.ui.activity;

class ReloadRunnable implements Runnable {
    final LoadBadgeTask owner;

    ReloadRunnable(LoadBadgeTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        owner.activity.updateMessageCount();
    }
}
