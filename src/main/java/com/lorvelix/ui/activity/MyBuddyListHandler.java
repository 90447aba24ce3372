/*
 * Handler callback for the buddy list activity: code 274 reloads buddies, and code 0, sent by
 * BuddyFilterRunnable, shows the filtered list.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

class MyBuddyListHandler implements Handler.Callback {
    final MyBuddyListActivity activity;

    MyBuddyListHandler(MyBuddyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 274:
                activity.loadBuddies();
                break;
            case 0:
                activity.buddyAdapter.setData(activity.filteredBuddies);
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
