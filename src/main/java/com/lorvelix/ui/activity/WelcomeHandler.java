/*
 * Launch handler for WelcomeActivity: message 1003 starts post-launch navigation once, and the
 * isLaunched flag makes later 1003 messages do nothing.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1003:
                if (!this.activity.isLaunched) {
                    this.activity.navigateAfterLaunch(10);
                    // The flag is set after navigating, so any later 1003 message is ignored.
                    this.activity.isLaunched = true;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
