/*
 * Applies filter results: message 0 gives the adapter the activity's cachedUsers, and other codes
 * are ignored.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

class BlackListHandler implements Handler.Callback {

    final SettingBlackListActivity activity;

    BlackListHandler(SettingBlackListActivity act) {
        activity = act;
    }

    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                activity.adapter.setUsers(activity.cachedUsers);
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

}
