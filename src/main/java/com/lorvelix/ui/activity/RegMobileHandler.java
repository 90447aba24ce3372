/*
 * Message handler for the mobile-and-password screen; it finishes the activity for message 4128.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

class RegMobileHandler extends Handler {

    final RegMobileAndPwdActivity activity;

    RegMobileHandler(RegMobileAndPwdActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 4128 closes the registration screen
            case 4128:
                activity.finish();
            // There is no break after case 4128, so that message also falls into this branch and
            // reaches Handler.handleMessage.
            default:
                super.handleMessage(msg);
        }
    }
}
