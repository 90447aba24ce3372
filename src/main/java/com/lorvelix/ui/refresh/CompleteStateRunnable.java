/*
 * Wraps a call to updateLoadingAnimation(2) on the given SyPullToRefreshLayout as a Runnable, so
 * the update can run later.
 */
package com.lorvelix.ui.refresh;

class CompleteStateRunnable implements Runnable {
    final SyPullToRefreshLayout layout;

    CompleteStateRunnable(SyPullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.updateLoadingAnimation(2);
    }
}
