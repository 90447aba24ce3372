/*
 * Refreshes the group list adapter on messages from the search and from group changes.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

class MyGroupListHandler extends Handler {
    final MyGroupListActivity activity;

    MyGroupListHandler(MyGroupListActivity myGroupListActivity) {
        this.activity = myGroupListActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.adapter.setGroups(this.activity.filteredGroups);
                break;
            // Code 263 reloads the groups and refreshes the adapter, but only once the adapter
            // exists. Every code, handled or not, is also passed on to Handler.handleMessage.
            case 263:
                if (this.activity.adapter != null) {
                    this.activity.loadGroups();
                    this.activity.adapter.notifyDataSetChanged();
                    break;
                }
                break;
        }
        super.handleMessage(msg);
    }
}
