/*
 * On any message, puts the SyPullToRefreshLayout back in state 0 and restarts its timer; the
 * message content is ignored.
 */
package com.lorvelix.ui.refresh;

import android.os.Handler;
import android.os.Message;

class ResetHandler extends Handler {
    final SyPullToRefreshLayout layout;

    ResetHandler(SyPullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        layout.state = 0;
        layout.restartTimer();
    }
}
