/*
 * Handler for UGCSelectActivity whose switch has no cases, so every message is accepted and
 * ignored.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

class SelectActivityHandler extends Handler {
    final UGCSelectActivity activity;

    SelectActivityHandler(UGCSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
    }
}
