/*
 * Applies messages for the buddy-selection screen: code 2 shows the filtered matches, code 4101
 * shows the adapter's selected buddies, and other codes are ignored.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

class SelectBuddyHandler extends Handler {

    final SelectBuddyActivity activity;

    SelectBuddyHandler(SelectBuddyActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                activity.buddyAdapter.setBuddies(activity.matchedBuddies);
                break;
            case 4101:
                activity.showSelected(activity.buddyAdapter.selected);
                break;
            default:
                break;
        }
        // Default Handler processing still runs after each case.
        super.handleMessage(msg);
    }

}
