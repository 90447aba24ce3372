/*
 * Wraps updateLoadingAnimation(1) on the given SyPullToRefreshLayout as a Runnable, so the state
 * update can run later.
 */
package com.lorvelix.ui.refresh;

class RefreshStateRunnable implements Runnable {
    final SyPullToRefreshLayout layout;

    RefreshStateRunnable(SyPullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.updateLoadingAnimation(1);
    }
}
