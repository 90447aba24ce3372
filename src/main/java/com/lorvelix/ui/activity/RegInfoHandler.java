/*
 * Handles messages for the registration info screen and finishes the activity for message 4128.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

class RegInfoHandler extends Handler {

    final RegInfoActivity activity;

    RegInfoHandler(RegInfoActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 4128 closes the registration screen
            case 4128:
                activity.finish();
            // Case 4128 has no break, so after finish() control also runs into this branch and
            // passes the message to Handler.handleMessage.
            default:
                super.handleMessage(msg);
        }
    }
}
