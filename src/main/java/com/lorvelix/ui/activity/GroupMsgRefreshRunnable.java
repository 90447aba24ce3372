/*
 * Scrolls the group chat list to its last row when run, by calling the activity's scrollToBottom.
 */
package com.lorvelix.ui.activity;

class GroupMsgRefreshRunnable implements Runnable {
    final GroupMsgActivity activity;

    GroupMsgRefreshRunnable(GroupMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.scrollToBottom();
    }
}
