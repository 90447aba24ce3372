/*
 * Runnable that, when run, switches the bound QDPullToRefreshLayout's loading animation to the
 * REFRESHING state.
 */
package com.lorvelix.ui.refresh;

class RefreshingRunnable implements Runnable {
    final QDPullToRefreshLayout layout;

    RefreshingRunnable(QDPullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // 改变刷新视图，状态改成刷新中
        layout.updateLoadingAnimation(QDPullToRefreshLayout.State.REFRESHING);
    }
}
