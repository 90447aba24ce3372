/*
 * Main-thread step after a friend-state response. It fills the fragment's lists when
 * friendStateRes was parsed. For callbacks created with showError, and only if the handler exists,
 * it also schedules DelayedRefreshRunnable after 2000 ms to end the pull-to-refresh.
 */
package com.lorvelix.ui.fragment;

class FriendStateRunnable implements Runnable {
    final FriendStateCallback parent;
    FriendStateRunnable(FriendStateCallback parent) { this.parent = parent; }
    @Override
    public void run() {
        if (parent.fragment.friendStateRes != null) {
            parent.fragment.fillFriendStateLists();
        }
        if (parent.showError && parent.fragment.handler != null) {
            parent.fragment.handler.postDelayed(new DelayedRefreshRunnable(this), 2000);
        }
    }
}
