/*
 * Handles message 4116 for AddNearBuddyActivity. Its Boolean obj chooses between loading nearby
 * buddies and showing a toast with fastMode set to true.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

class NearBuddyHandler extends Handler {
    final AddNearBuddyActivity activity;

    NearBuddyHandler(AddNearBuddyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 4116:
                // msg.obj must be a non-null Boolean, because unboxing null throws
                // NullPointerException.
                if ((Boolean) msg.obj) {
                    activity.loadNearBuddies();
                } else {
                    activity.showToast("无法确定你的位置");
                    activity.fastMode = true;
                }
                break;
        }
        super.handleMessage(msg);
    }
}
