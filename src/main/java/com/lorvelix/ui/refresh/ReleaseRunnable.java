/*
 * Runnable that, when run, switches the bound QDPullToRefreshLayout's loading animation to the
 * RELEASE_TO_REFRESH state.
 */
package com.lorvelix.ui.refresh;

class ReleaseRunnable implements Runnable {
    final QDPullToRefreshLayout layout;

    ReleaseRunnable(QDPullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // 更新视图状态为释放刷新
        layout.updateLoadingAnimation(QDPullToRefreshLayout.State.RELEASE_TO_REFRESH);
    }
}
