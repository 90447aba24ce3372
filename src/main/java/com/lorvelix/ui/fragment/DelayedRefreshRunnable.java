/*
 * Delayed task that ends the pull-to-refresh state of the fragment's refreshView2. It reaches the
 * fragment through the FriendStateRunnable that scheduled it.
 */
package com.lorvelix.ui.fragment;

class DelayedRefreshRunnable implements Runnable {
    final FriendStateRunnable parent;
    DelayedRefreshRunnable(FriendStateRunnable parent) { this.parent = parent; }
    @Override
    public void run() {
        parent.parent.fragment.refreshView2.onRefreshComplete(0);
    }
}
